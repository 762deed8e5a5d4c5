/*
 * Fetches the admin contacts for the school, year and branch ids stored in shared preferences from
 * a SOAP service, then shows them in a list with a name and a photo per row. onCreate calls
 * initialize first, which creates the preferences handle, the list view and the shared mAdminlist,
 * and then it starts AsyncGetAllAdminDetails. The task's background step posts the request and
 * passes the JSON reply to parsing_admindetails, which appends each parsed entry to mAdminlist.
 * onPostExecute then runs on the UI thread: it hides the progress dialog, sets the row click
 * handler and binds ShareAFeedbackAdapter to that same list.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the admin contacts of the stored school, year and branch; tapping one opens
 * SendfileDetail_Activity for that person.
 */
public class ShareAFeedback extends Activity {

    ListView lvAdmin;
    TextView tv_header;
    Typeface mTypeFace;
    private static LayoutInflater inflater = null;
    ProgressDialog m_progressDialog;
    SharedPreferences sharedPref;
    SharedPreferences.Editor prefEditor;
    DatabaseManager m_dbMgr;
    CommunicationManager cmMgr;
    /**
     * Filled on the background thread by parsing_admindetails and read on the UI thread by the
     * adapter only after onPostExecute, so the two never touch it at once.
     */
    ArrayList<AdminInformation> mAdminlist;

    String parentStatus = "";
    /**
     * Static, so it outlives each instance: it is false while this screen is started and true
     * after onStop or onDestroy, and nothing in this file reads it.
     */
    public static boolean stopDownloading = false;
    DataSynchronizer m_dataSynchronizer;

    /**
     * Called when the activity is first created
     **/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_afeedback);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Cleared because a previous instance's onStop or onDestroy may have left the static flag
        // true.
        stopDownloading = false;
        // Must run before the task starts, because doInBackground reads sharedPref and the parser
        // appends to mAdminlist, and both are created here.
        initialize();
        new AsyncGetAllAdminDetails().execute();

    }

    /**
     * Loads the admin list off the UI thread, with a progress dialog from onPreExecute until
     * onPostExecute.
     */
    private class AsyncGetAllAdminDetails extends AsyncTask<Void, Void, Void> {
        /**
         * Snapshot of the loaded entries that the click listener indexes by row position.
         */
        ArrayList<AdminInformation> myList;
        /**
         * Shadows the activity's field of the same name, so the task shows and dismisses its own
         * dialog.
         */
        ProgressDialog m_progressDialog;

        @Override
        protected void onPreExecute() {
            // Indeterminate, and the last argument makes it non-cancelable, so the user cannot
            // dismiss it while loading.
            m_progressDialog = ProgressDialog.show(ShareAFeedback.this, getString(R.string.str_loading), getString(R.string.str_please_wait), true, false);
            myList = new ArrayList<AdminInformation>();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                // "0" is sent for any id that has not been stored yet.
                String schoolid = sharedPref.getString("SchoolId", "0");
                String yearid = sharedPref.getString("YearId", "0");
                String branchid = sharedPref.getString("BranchId", "0");

                // LinkedHashMap keeps insertion order, so the parameters are iterated as schoolid,
                // yearid, branchid.
                LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();

                parameters.put("schoolid", schoolid);
                parameters.put("yearid", yearid);
                parameters.put("branchid", branchid);

                SoapHelper_JSON helper = new SoapHelper_JSON();
                String response = helper.getSoapRequest("http://tempuri.org/", "GetAllAdminDetalis",
                        "http://service.example/mobile/attendance.asmx", "http://tempuri.org/GetAllAdminDetalis", parameters);
                System.out.println("response" + response);
                parsing_admindetails(response);


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The dialog is not cancelable, so it stays up until the request finishes; a screen
            // closed or re-created meanwhile has lost it already.
            if (m_progressDialog.isShowing() && !isDestroyed()) {
                m_progressDialog.dismiss();
            }
            // With an empty list no click listener is set, and the adapter shows zero rows.
            if (mAdminlist.size() > 0) {
                // Nothing changes mAdminlist after this point, so the copy's positions match the
                // adapter's rows: tapping row 2 sends the third entry's staffid, AdminName and
                // ProfilPic.
                myList = new ArrayList<AdminInformation>();
                for (int i = 0; i < mAdminlist.size(); i++) {
                    myList.add(mAdminlist.get(i));
                }

                lvAdmin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long id) {

                        Intent intent = new Intent(ShareAFeedback.this, SendfileDetail_Activity.class);
                        intent.putExtra("staffid", myList.get(position).staffid);
                        intent.putExtra("staffName", myList.get(position).AdminName);
                        intent.putExtra("photopath", myList.get(position).ProfilPic);
                        startActivity(intent);
                    }
                });

            }


            // Gets mAdminlist itself rather than the copy, so it reads the same entries the
            // listener uses.
            ShareAFeedbackAdapter adpter = new ShareAFeedbackAdapter(ShareAFeedback.this, mAdminlist);
            lvAdmin.setAdapter(adpter);
        }

    }

    /**
     * Expects an object whose "AdminDetails" array holds objects with AdminName, staffid,
     * ProfilPic and Result. A missing key makes getString throw, which ends the loop but keeps the
     * entries already added: if the second of three objects lacks "Result", only the first is
     * kept.
     */
    private void parsing_admindetails(String result) {
        Log.e("Result", result);
        if (result != null) {

            try {

                JSONArray obtainParam = new JSONObject(result).getJSONArray("AdminDetails");

                for (int i = 0; i < obtainParam.length(); i++) {
                    JSONObject c = obtainParam.getJSONObject(i);
                    AdminInformation admininfo = new AdminInformation();

                    admininfo.setAdminName(c.getString("AdminName"));
                    admininfo.setStaffid(c.getString("staffid"));
                    admininfo.setProfilPic(c.getString("ProfilPic"));
                    admininfo.setResult(c.getString("Result"));

                    // Added only after all four fields were read, so a partly read object is never
                    // stored.
                    mAdminlist.add(admininfo);
                }

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Sets the header font and creates the views, preferences and list that the loading task
     * depends on.
     */
    void initialize() {
        mTypeFace = Typeface.createFromAsset(this.getAssets(), "fonts/calibri.ttf");
        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        lvAdmin = (ListView) findViewById(R.id.lvAdmin);
        // The preferences file name comes from a string resource, so the ids read here are the
        // ones stored by other screens that use the same resource.
        sharedPref = getSharedPreferences(
                getResources().getString(R.string.PREF), MODE_PRIVATE);
        mAdminlist = new ArrayList<AdminInformation>();
        m_dbMgr = DatabaseManager.getInstance(this);
        cmMgr = new CommunicationManager(this);


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animation to the transition that closing this screen starts.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    protected void onDestroy() {
        stopDownloading = true;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        stopDownloading = true;
        super.onStop();
    }


    /**
     * Binds each admin entry to a row layout with an alternating background, the name and a photo.
     */
    class ShareAFeedbackAdapter extends BaseAdapter {
        Activity context;
        LayoutInflater layoutInflater;

        /**
         * This initial list is replaced by the constructor argument.
         */
        ArrayList<AdminInformation> mAdminlist = new ArrayList<AdminInformation>();
        RoundedImageView image;
        AQuery aque;
        private Activity activity;

        ShareAFeedbackAdapter(Activity context,
                              ArrayList<AdminInformation> mAdminlist) {
            this.context = context;
            this.mAdminlist = mAdminlist;
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // AQuery loads row photos from their URLs into the image views.
            aque = new AQuery(context);
        }


        @Override
        public int getCount() {

            return mAdminlist.size();
        }

        @Override
        public Object getItem(int position) {

            return mAdminlist.get(position);
        }

        @Override
        public long getItemId(int position) {

            return mAdminlist.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates and caches the child views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.listrow_sendfile,
                        null);
                holder = new ViewHolder();

                holder.rel = (RelativeLayout) convertView
                        .findViewById(R.id.rel);

                holder.teachername = (TextView) convertView
                        .findViewById(R.id.Teacher_name);

                holder.thumb_image = (ImageView) convertView
                        .findViewById(R.id.list_image);


                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Odd positions get light grey (236, 236, 236) and even ones white, so rows 0 and 2
            // are white and rows 1 and 3 grey. It is set on every call because a recycled view
            // keeps its old color.
            if (position % 2 == 1) {
                holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
            } else {
                holder.rel.setBackgroundColor(Color.WHITE);
            }
            holder.teachername.setText(mAdminlist.get(position).getAdminName());
            String name = mAdminlist.get(position).getAdminName();
            System.out.println("6870980-9-" + name);
            String photoUri = mAdminlist.get(position).getProfilPic();
            System.out.println("@@@@@@@@" + photoUri);
            try {
                // An empty path shows the bundled placeholder. A null path throws here and ends in
                // the catch, which shows the same placeholder.
                if (!photoUri.equals("")) {

                    aque.id(holder.thumb_image).image(photoUri);

                } else {

                    final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.no_photo_icon);


                    holder.thumb_image.setImageBitmap(bitmap);

                }
            } catch (Exception e) {
                e.printStackTrace();
                final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.no_photo_icon);


                holder.thumb_image.setImageBitmap(bitmap);
            }
            return convertView;
        }

        class ViewHolder {
            RelativeLayout rel;
            TextView teachername;
            ImageView thumb_image;
        }


    }


}
