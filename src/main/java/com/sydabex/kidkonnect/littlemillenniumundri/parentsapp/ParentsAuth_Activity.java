/*
 * Runs the parent login screen and decides where the app goes after it. onCreate reads the
 * "firstTime" preference. On a first run it shows the school name and waits for credentials.
 * Otherwise it reloads year data for the stored ids through TaskToLoadYearData and jumps straight
 * to GridViewActivity1. The Enter button runs DataThreadClass, which authenticates, splits the
 * comma-separated reply into ids, persists them, handles GCM registration, deletes two cached
 * files and then opens the same grid screen. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy shows pushed messages as toasts, and the static StdID and SchoolID
 * carry the login result to the server-registration task.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;

public class ParentsAuth_Activity extends Activity implements ICommonUtilities
{
    Typeface mTypeFace;
    TextView tv_header,tv_schoolName;
    TextView tv_call_no,tv_mail_id;
    EditText et_user_name,et_user_password;
    TextView tv_user_name,tv_user_password;
    Button btn_Enter;
    ProgressDialog m_progressDialog;
    CommunicationManager m_comMgr;
    ConfigurationParameter m_config;
    /**
     * Captured from the two fields in the Enter click handler just before DataThreadClass starts,
     * and read by that task on its background thread.
     */
    String str_user_name,str_user_password;


    /**
     * Filled from string resources in onCreate; sent along with the credentials and written to
     * preferences after a successful login.
     */
    String str_school_id="",str_branch_id="";
    String str_schooName="";
    String str_branchName="";
    /**
     * Static so the GCM registration task, and anything else holding the class, can read the
     * logged-in student id after this activity finishes.
     */
    public static String StdID;

    /**
     * This field and the five after it are filled only from the fields of a successful login
     * response and then persisted.
     */
    String str_yearId="";
    String str_planId = "";
    String str_studentId="";
    String str_classDivision = "";
    String str_classId="";
    String str_divisionId="";

    /**
     * GCM registration id read in onCreate; an empty value makes the login path ask GCM for a new
     * id instead of registering with the server.
     */
    String regId = "";
    public static String SchoolID;


    /**
     * Non-null only while the server-registration task runs; its onPostExecute clears it and
     * onDestroy cancels it if still pending.
     */
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Device identifier passed to ServerUtilities.register together with the student, school and
     * GCM ids.
     */
    private String android_id;
    //Sharedpreference
    SharedPreferences m_sharedPref;
    /**
     * Opens the same preferences file as m_sharedPref; this handle is used for writing,
     * m_sharedPref for reading.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor prefEditor;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_auth_activity);
        android_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Must run before the preference read below, because it assigns m_sharedPref, m_comMgr and
        // m_config; reading m_sharedPref first would throw a NullPointerException.
        bindUiElements();
        str_school_id = getResources().getString(R.string.str_school_id);
        str_branch_id = getResources().getString(R.string.str_branch_id);
        str_schooName = getResources().getString(R.string.str_school_name);
        str_branchName = getResources().getString(R.string.str_branchName);
        sharedPref = this.getSharedPreferences(getResources().getString(R.string.PREF), this.MODE_PRIVATE);
        // To get first time status eg.true
        boolean shared_PrefValue = m_sharedPref.getBoolean("firstTime", true);

        // The default of true means a missing key counts as a first run; only a successful login
        // writes false.
        if(shared_PrefValue)
        {
            tv_schoolName.setText(str_schooName);
        }
        else
        {
            // The instance is discarded; the assignments below go to static fields of
            // CommanDataForBus.
            new CommanDataForBus();
            String schoolId = m_sharedPref.getString("SchoolId", "");
            String branched = m_sharedPref.getString("BranchId", "");
            String studentid = m_sharedPref.getString("StudentId", "");

            CommanDataForBus.schoolId = schoolId;
            CommanDataForBus.studentId = studentid;
            // Whatever the task's result, its onPostExecute opens GridViewActivity1 and finishes
            // this screen, so the login form is skipped.
            new TaskToLoadYearData(schoolId,branched,studentid).execute();
        }
        // Make sure the device has the proper dependencies.
        GCMRegistrar.checkDevice(this);
        // Make sure the manifest was properly set.
        GCMRegistrar.checkManifest(this);
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver; the matching
        // unregister is in onDestroy.
        registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION), RECEIVER_NOT_EXPORTED);
        // Get GCM registration id
        regId = GCMRegistrar.getRegistrationId(this);

        InputFilter[] filters = new InputFilter[1];

        // Filter rejecting special characters; it is built but not attached to any field
        filters[0] = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // end > start only when characters are being inserted, so deletions always pass.
                if (end > start) {
                    char[] acceptedChars = new char[] { '"','-', '+','(',')','!','\'',':',';','/','?',',','~','`','|','\\','^','<','>','{','}','[',']','=','\ufffd','\ufffd','\ufffd','.','\ufffd','\ufffd','\ufffd' };
                    for (int index = start; index < end; index++) {
                        // One blocked character rejects the whole insertion: returning "" drops
                        // it, while returning null below keeps the input as typed.
                        if (new String(acceptedChars).contains(String.valueOf(source.charAt(index)))) {
                            Toast.makeText(getApplicationContext(),"You can not enter this special character", Toast.LENGTH_SHORT).show();
                            return "";
                        }
                    }
                }
                return null;
            }

        };

        btn_Enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_user_name = et_user_name.getText().toString();
                str_user_password = et_user_password.getText().toString();

                // Both fields must be non-empty; a lone space counts as content and is sent to the
                // server.
                if(str_user_name.length()>0 && str_user_password.length()>0)
                {
                    // When offline the activity is finished, not just warned, so the user has to
                    // reopen the login screen.
                    if(m_comMgr.isOnline(ParentsAuth_Activity.this))
                    {
                        new DataThreadClass().execute();
                    }
                    else
                    {
                        Toast.makeText(ParentsAuth_Activity.this,getString(R.string.str_networkError),Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
                else
                {
                    Toast.makeText(ParentsAuth_Activity.this,"Username and Password are mandatory",Toast.LENGTH_SHORT).show();
                }

                // Runs after every tap, whichever branch was taken, to hide the keyboard.
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_user_password.getWindowToken(), 0);
            }
        });

        tv_call_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String phone = tv_call_no.getText().toString();
                // ACTION_CALL dials at once rather than opening the dialer, using whatever text
                // the view shows as the number.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:"+phone));
                startActivity(callIntent);
            }
        });

        tv_mail_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No recipient, subject or body is attached, so the chooser opens an empty
                // message.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                startActivity(emailIntent);
            }
        });


    }


    @Override
    protected void onDestroy() {
        // Cancels a registration still running so it does not call back into a destroyed activity.
        if (mRegisterTask != null) {
            mRegisterTask.cancel(true);
        }
        // unregisterReceiver throws if the receiver is not registered; the catch only logs, so
        // super.onDestroy still runs.
        try {
            // Unregister Broadcast Receiver
            unregisterReceiver(mHandleMessageReceiver);

            //Clear internal resources.
            GCMRegistrar.onDestroy(this);

        } catch (Exception e) {
            Log.e("UnRegister Error", "> " + e.getMessage());
        }
        super.onDestroy();

    }


    @Override
    public void bindUiElements()
    {
        m_config = ConfigurationParameter.getInstance();
        // Provides the online check, the login call and the year-data call used by the two tasks
        // below.
        m_comMgr = new CommunicationManager(this);

        m_sharedPref = this.getSharedPreferences(getResources().getString(R.string.PREF), this.MODE_PRIVATE);
        mTypeFace = Typeface.createFromAsset(getAssets(),"fonts/calibri.ttf");

        tv_header = (TextView)findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        tv_schoolName = (TextView)findViewById(R.id.tv_schoolName);
        tv_schoolName.setTypeface(mTypeFace);

        tv_call_no = (TextView)findViewById(R.id.tv_call_no);
        tv_call_no.setTypeface(mTypeFace);

        tv_mail_id = (TextView)findViewById(R.id.tv_mail_id);
        tv_mail_id.setTypeface(mTypeFace);

        et_user_name = (EditText)findViewById(R.id.et_user_name);
        tv_user_name = (TextView)findViewById(R.id.tv_user_name);

        et_user_name.setTypeface(mTypeFace);
        tv_user_name.setTypeface(mTypeFace);

        et_user_password = (EditText)findViewById(R.id.et_user_password);
        tv_user_password = (TextView)findViewById(R.id.tv_user_password);

        et_user_password.setTypeface(mTypeFace);
        tv_user_password.setTypeface(mTypeFace);

        btn_Enter = (Button)findViewById(R.id.btn_enter);
        btn_Enter.setTypeface(mTypeFace);
    }


    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Applies the slide transition to the finish triggered by the back press.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }



    /**
     * Sends the credentials on a background thread, then on the UI thread either reports the
     * failure or saves the returned ids and moves to the grid screen.
     */
    private class DataThreadClass extends AsyncTask<Void,Void,Void>
    {
        /**
         * Kept only until doInBackground overwrites it; an empty string there marks an exception.
         */
        String authResponse = "invalid";
        String resp = "";

        @Override
        protected void onPreExecute()
        {
            // Indeterminate and not cancelable, so the user can't dismiss it before onPostExecute
            // runs.
            m_progressDialog = ProgressDialog.show(ParentsAuth_Activity.this,"Authenticating","Please wait",true,false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                authResponse = m_comMgr.AuthenticateParents(str_school_id,str_branch_id,str_user_name,str_user_password);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // The empty value makes onPostExecute show the slow-connection message instead of
                // parsing.
                authResponse = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            if (m_progressDialog.isShowing())
            {
                m_progressDialog.dismiss();
            }
            Log.e("response in post" , "temp" + authResponse);

            // Failure replies are matched case-insensitively; any other non-empty reply is treated
            // as a successful login.
            if(authResponse.length() == 0)
            {
                Toast.makeText(ParentsAuth_Activity.this,"Can't proceed due to slow internet connection",Toast.LENGTH_SHORT).show();
            }
            else if(authResponse.equalsIgnoreCase("Invalid Data"))
            {
                Toast.makeText(ParentsAuth_Activity.this,"Invalid Username or Password",Toast.LENGTH_SHORT).show();
                // Clears both fields so the user re-enters the full credentials.
                et_user_name.setText("");
                et_user_password.setText("");
            }
            else if(authResponse.equalsIgnoreCase("Inactive Student"))
            {
                Toast.makeText(ParentsAuth_Activity.this,"Account Deactivated.Please Contact Administrator",Toast.LENGTH_SHORT).show();
                et_user_name.setText("");
                et_user_password.setText("");
            }
            else
            {
                // Expects at least seven fields: "12,3,1,V,A,5,2" gives studentId 12, yearId 3,
                // planId 1, classDivision "V A", classId 5 and divisionId 2.
                String[] temp = authResponse.split(",");
                m_config.m_studentId = temp[0];
                m_config.m_yearId = temp[1];

                str_studentId = temp[0];
                str_yearId = temp[1];
                str_planId = temp[2];
                str_classDivision = temp[3] + " " + temp[4];
                str_classId = temp[5];
                str_divisionId = temp[6];

                // Set before any registration path below, because the registration task reads
                // these statics.
                StdID = temp[0];
                SchoolID = str_school_id;

                //Save Data in Shared Preference
                prefEditor = sharedPref.edit();
                // Writing false sends the next launch through the year-data branch of onCreate.
                prefEditor.putBoolean("firstTime", false);
                prefEditor.putString("SchoolId", str_school_id);
                prefEditor.putString("SchoolName",str_schooName);
                prefEditor.putString("BranchId", str_branch_id);
                prefEditor.putString("BranchName",str_branchName);
                prefEditor.putString("StudentId", str_studentId);
                prefEditor.putString("YearId", str_yearId);
                prefEditor.putString("ClassDivision",str_classDivision);
                prefEditor.putString("ClassId",str_classId);
                prefEditor.putString("DivisionId",str_divisionId);
                prefEditor.putString("password", str_user_password);
                prefEditor.putBoolean("callWebservice", true);
                // commit writes synchronously, so the values are on disk before GridViewActivity1
                // starts.
                prefEditor.commit();
                //Check if GCM configuration is set
                if (regId.equals(""))
                {

                    // Asks GCM for a registration id; the server registration below runs only when
                    // an id already exists but the server has not recorded it.
                    GCMRegistrar.register(ParentsAuth_Activity.this, "YOUR_GCM_SENDER_ID");


                }
                else if (GCMRegistrar.isRegisteredOnServer(ParentsAuth_Activity.this))
                {
                    Toast.makeText(getApplicationContext(), "Already registered with GCM", Toast.LENGTH_LONG).show();
                }
                else
                {
                    final Context context = ParentsAuth_Activity.this;
                    mRegisterTask = new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Runs off the UI thread and uses the captured activity context and
                            // the statics set above.
                            ServerUtilities.register(context, StdID, SchoolID, regId, android_id);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            mRegisterTask = null;
                        }

                    };

                    // The three nulls fill the Void varargs parameter.
                    mRegisterTask.execute(null, null, null);
                }
                //Delete old files
                if (Config.targetSplashScreen.exists())
                    Config.targetSplashScreen.delete();
                // This delete and the one above remove any stored splash image and school icon
                // under the Config paths before leaving the login screen.
                if (Config.targetSchoolIcon.exists())
                    Config.targetSchoolIcon.delete();

                startActivity(new Intent(ParentsAuth_Activity.this,GridViewActivity1.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                // Finishing removes the login screen from the back stack, so back from the grid
                // does not return here.
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Refreshes year, class and division ids for a returning user and then opens GridViewActivity1
     * whether or not the refresh worked.
     */
    private class TaskToLoadYearData extends AsyncTask<Void,Void,String>{

        private String schoolId;
        private String branchId;
        private String studentId;
        private ProgressDialog progressDialog;

        protected TaskToLoadYearData(String schoolId, String branchId, String studentId) {
            this.schoolId = schoolId;
            this.branchId = branchId;
            this.studentId = studentId;

            // The dialog appears when the task is constructed in onCreate, before execute, and is
            // dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(ParentsAuth_Activity.this, "",
                    "Please wait...", true);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // Stays null when getYearData throws, which onPostExecute treats as no data.
            String yearData = null;

            try
            {
                yearData = m_comMgr.getYearData(schoolId, branchId, studentId);
            }
            catch(Exception ee)
            {
                ee.printStackTrace();
            }
            return yearData;
        }

        @Override
        protected void onPostExecute(final String result)
        {
            super.onPostExecute(result);

            // result is null when loading the year data failed
            String[] strResponse = result != null ? result.split(",") : new String[0];

            // Needs at least four fields: "7,x,4,9" stores YearId 7, DivisionId 4 and ClassId 9,
            // and the second field is unused. Fewer fields keep the values saved at login.
            if(strResponse.length >= 4){
                prefEditor = sharedPref.edit();
                prefEditor.putString("YearId", strResponse[0]);
                prefEditor.putString("ClassId", strResponse[3]);
                prefEditor.putString("DivisionId", strResponse[2]);
                prefEditor.commit();
            }

            progressDialog.dismiss();

            Intent intent = new Intent(ParentsAuth_Activity.this, GridViewActivity1.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }

    }


    //Broadcast message listner
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents carrying extras are shown; the text comes from the "message" extra.
            if (intent.getExtras() != null) {
                String newMessage = intent.getExtras().getString("message");
                Log.v("Broadcast Message : ", newMessage);
                Log.e("Broadcast reciever", "msg recieved");
                Toast.makeText(getApplicationContext(), "New Message: " + newMessage,
                        Toast.LENGTH_LONG).show();
                System.out.println("Got Message : " + newMessage);

            }
        }
    };



}
