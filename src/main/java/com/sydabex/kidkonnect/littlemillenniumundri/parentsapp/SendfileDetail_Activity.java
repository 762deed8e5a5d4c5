/*
 * Lets a parent attach a photo, either picked from the gallery or taken with the camera, add a
 * comment, and send both to a staff member through DataSynchronizer.DS_postFile. onCreate reads
 * the recipient's id and name from the launching intent and wires the pick, capture and submit
 * buttons. onActivityResult stores the returned bitmap in bmGlobal and sets img_selection. Submit
 * runs ThreadClassForSendFile. It JPEG- and Base64-encodes that bitmap on the UI thread, posts in
 * the background, then turns the server reply into a toast, a success dialog or a logout screen.
 * The fields bmGlobal, img_selection, mstrAttachmentCoded and parentStatus carry state between
 * these steps.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import net.iharder.Base64;

public class SendfileDetail_Activity extends Activity implements ICommonUtilities {
    ImageView iv_photoicon;
    TextView tv_header, tv_selectpic, tv_takepic;
    EditText et_reason;
    Button btn_abs_submit, btn_abs_cancel, btn_browse;
    ProgressDialog m_progressDialog;
    DatabaseManager m_dbMgr;
    DataSynchronizer m_dataSynchronizer;
    CommunicationManager cmMgr;
    ArrayList<StaffInformation> mStaffList;
    CustomfedbackAdapter adpter;
    Typeface mTypeFace;
    CustomfedbackAdapter Adapter;
    ListView list;
    AQuery aQuery;
    SharedPreferences sharedPref;
    SharedPreferences.Editor prefEditor;
    ImageView iv_camera;
    private ArrayList<String> mStaffName = new ArrayList<String>();
    private ArrayList<String> mStaffId = new ArrayList<String>();
    /**
     * mstrAttachmentCoded stays "" when no image was chosen, so the post then carries an empty
     * attachment; parentStatus picks which branch onPostExecute takes.
     */
    String mStudentid = "", mStaffid = "", mstrAttachmentCoded = "", parentStatus = "", mstaffname = "", mAdminName = "";
    protected static final int REQUEST_CAMERA = 0;
    protected static final int SELECT_FILE = 1;
    /* camera requestcode */
    private static final int PICK_FROM_CAMERA = 1;
    /* gallery requestcode */
    private static final int PICK_FROM_GALLERY = 2;
    /**
     * Becomes true only after a pick or capture returns extras, and it gates the encoding step in
     * onPreExecute.
     */
    boolean img_selection = false;
    /**
     * Holds the latest bitmap from either source, so a later pick replaces an earlier capture.
     */
    Bitmap bmGlobal = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendfile_details);
        bindUiElements();
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent; this value is sent as the
        // recipient id in DS_postFile.
        mStaffid = intent.getStringExtra("staffid");
        mAdminName = intent.getStringExtra("staffName");
        tv_header.setText(mAdminName);

        tv_selectpic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();

        /* set the type of file. */
        intent.setType("image/*");

        /* pick content from the gallery. */
                intent.setAction(Intent.ACTION_GET_CONTENT);

        /* crop the picture */
                intent.putExtra("crop", "true");
                // These crop extras ask the picking app for a 200x150 cropped image, and
                // return-data asks for the bitmap itself under the "data" extra, which is where
                // onActivityResult reads it.
                intent.putExtra("aspectX", 0);
                intent.putExtra("aspectY", 0);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 150);
                try {
                    intent.putExtra("return-data", true);
                    // The chooser always lists the apps that can answer; if no app can, the
                    // swallowed ActivityNotFoundException means the tap simply does nothing.
                    startActivityForResult(
                            Intent.createChooser(intent, "Complete action using"),
                            PICK_FROM_GALLERY);
                } catch (ActivityNotFoundException e) {
                    // Do nothing for now
                }

            }
        });


        tv_takepic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The captured bitmap is expected back in the "data" extra, which onActivityResult
                // shows in iv_camera rather than iv_photoicon.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        .toString());

                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 0);
                intent.putExtra("aspectY", 0);
                intent.putExtra("outputX", 200);
                intent.putExtra("outputY", 150);

                try {
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, PICK_FROM_CAMERA);
                } catch (ActivityNotFoundException e) {
                    // Do nothing for now
                }
            }
        });

        btn_abs_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a fully empty comment is refused; a comment of spaces passes and is sent.
                if (et_reason.getText().toString().equals("")) {
                    Toast.makeText(SendfileDetail_Activity.this, getString(R.string.str_comment_fields), Toast.LENGTH_SHORT).show();
                } else {
                    // A new task is built on each tap because an AsyncTask instance can be
                    // executed only once.
                    new ThreadClassForSendFile().execute();
                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no result data when the picker or camera was cancelled
        if (data == null) {
            return;
        }
        // The request codes keep the two sources apart (camera 1, gallery 2); resultCode is not
        // checked, and a result without extras leaves any earlier selection in place.
        if (requestCode == PICK_FROM_CAMERA) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                iv_camera.setImageBitmap(photo);
                bmGlobal = photo;
                img_selection = true;

            }
        }
        if (requestCode == PICK_FROM_GALLERY) {
            Bundle extras = data.getExtras();

            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                iv_photoicon.setImageBitmap(photo);
                bmGlobal = photo;
                img_selection = true;

            }
        }

    }

    @Override
    public void bindUiElements() {
        // Must run before the listeners in onCreate are attached, since it assigns every view they
        // use, plus the managers and the preferences the send task reads.
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        tv_selectpic = (TextView) findViewById(R.id.tv_selectpic);
        tv_selectpic.setTypeface(mTypeFace);

        tv_takepic = (TextView) findViewById(R.id.tv_takepic);
        tv_takepic.setTypeface(mTypeFace);

        et_reason = (EditText) findViewById(R.id.et_reason);
        et_reason.setTypeface(mTypeFace);

        btn_browse = (Button) findViewById(R.id.Button01);

        btn_abs_submit = (Button) findViewById(R.id.btn_abs_submit);
        btn_abs_submit.setTypeface(mTypeFace);

        btn_abs_cancel = (Button) findViewById(R.id.btn_abs_cancel);
        btn_abs_cancel.setTypeface(mTypeFace);

        iv_photoicon = (ImageView) findViewById(R.id.iv_photoicon);

        iv_camera = (ImageView) findViewById(R.id.iv_camera);
        m_dbMgr = DatabaseManager.getInstance(this);
        m_dataSynchronizer = new DataSynchronizer(this);
        // The same PREF file holds the login ids (SchoolId, BranchId, YearId, StudentId) that
        // doInBackground sends.
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
        cmMgr = new CommunicationManager(this);
        mStaffList = new ArrayList<StaffInformation>();
        aQuery = new AQuery(this);
        // Config.method is called before its drawableLeft and drawableRight fields are read for
        // the header.
        Config.method(getApplicationContext());
        tv_header.setCompoundDrawablesWithIntrinsicBounds(
                Config.drawableLeft, null, Config.drawableRight, null);

    }

    /**
     * The dialog shows and the image is encoded on the UI thread, the post runs on a worker
     * thread, and the reply is handled back on the UI thread.
     */
    private class ThreadClassForSendFile extends AsyncTask<Void, Void, Void> {
        /**
         * Raw reply text from DS_postFile; it stays null if the post throws.
         */
        String req;

        @Override
        protected void onPreExecute() {
            // Indeterminate and not cancelable, so the user cannot leave the screen while the post
            // is in flight.
            m_progressDialog = ProgressDialog.show(SendfileDetail_Activity.this,
                    getString(R.string.str_loading),
                    getString(R.string.str_please_wait), true, false);
            // JPEG at quality 80, then Base64, which yields 4 characters per 3 bytes: a
            // 30,000-byte JPEG becomes a 40,000-character string.
            if (img_selection) {
                try {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    bmGlobal.compress(Bitmap.CompressFormat.JPEG, 80, baos);

                    byte[] b = baos.toByteArray();
                    System.out.println("AJ: " + b.length);

                    mstrAttachmentCoded = Base64.encodeBytes(b);
                    Log.d("KKKKKKKKKKKKKKKK--------", mstrAttachmentCoded);
                    System.out.println("Base64 Length: " + mstrAttachmentCoded.length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The "0" defaults mean a missing login value is sent as the id 0 rather than
                // failing.
                String schoolid = sharedPref.getString("SchoolId", "0");
                String branchid = sharedPref.getString("BranchId", "0");
                String yearid = sharedPref.getString("YearId", "0");
                mStudentid = sharedPref.getString("StudentId", "0");
                String parentName = "";
                String comment = et_reason.getText().toString();
                // Setting "true" before the post routes onPostExecute to the reply checks; if an
                // exception is thrown before this line, parentStatus keeps its old value, "" on
                // the first run, and the connection toast is shown.
                parentStatus = "true";
                if (parentStatus.equalsIgnoreCase("true")) {
                    // The sender name is always sent empty; the comment and encoded image go with
                    // the ids.
                    req = m_dataSynchronizer.DS_postFile(parentName, schoolid, branchid, yearid, mStudentid, mStaffid, comment, mstrAttachmentCoded);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (m_progressDialog.isShowing())
                m_progressDialog.dismiss();
            if (parentStatus.equalsIgnoreCase("error") || parentStatus.equals("")) {
                Toast.makeText(SendfileDetail_Activity.this, "File not send due to slow internet connection", Toast.LENGTH_SHORT).show();
            } else if (parentStatus.equalsIgnoreCase("true")) {
                // The reply "illegal_smileys" gets its own toast; any other reply counts as sent
                // only if it contains the exact success element.
                if (req != null && !req.equals("illegal_smileys")) {
                    if (req.contains("<mobile_SendFileResult>success</mobile_SendFileResult>")) {
                        Intent intent = new Intent(SendfileDetail_Activity.this, CustomDialog.class);
                        intent.putExtra("DisplayMessage", "File");
                        startActivity(intent);
                        // finish removes this screen so that Back from the confirmation does not
                        // return to a filled-in form.
                        finish();
                    } else {
                        Toast.makeText(SendfileDetail_Activity.this, "File not send due to slow internet connection", Toast.LENGTH_SHORT).show();
                    }

                } else if (req != null) {
                    Toast.makeText(SendfileDetail_Activity.this, "Smileys not allowed", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SendfileDetail_Activity.this, "File not send due to slow internet connection", Toast.LENGTH_SHORT).show();
                }
            } else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
                // Setting firstTime marks that login must run again, and commit writes it at once,
                // before StatusDialog opens and this activity closes.
                prefEditor = sharedPref.edit();
                prefEditor.putBoolean("firstTime", true);
                prefEditor.commit();

                Intent i = new Intent(SendfileDetail_Activity.this, StatusDialog.class);
                i.putExtra("status", "logout_pswd_change");
                startActivity(i);
                finish();
            } else if (parentStatus.equalsIgnoreCase("false")) {
                prefEditor = sharedPref.edit();
                prefEditor.putBoolean("firstTime", true);
                prefEditor.commit();
                Intent i = new Intent(SendfileDetail_Activity.this, StatusDialog.class);
                i.putExtra("status", "inactive");
                startActivity(i);
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

    }


}
