/*
 * Shows a student's alerts for a chosen date range. It requests them through DataSynchronizer and
 * then reads them back from DatabaseManager into a ListView. onCreate binds the views and fills
 * both date fields with the past 365 days. For the RECENT call type it starts
 * ThreadClassForAlertInfo at once; REPORT waits for the search button. Both date fields open one
 * shared DatePickerDialog, and mdateFlag tells updateDisplay which field to write. When the
 * background task ends, onPostExecute either fills the list from the database or acts on a logout
 * status.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Alert_Activity extends Activity implements ICommonUtilities {
    SharedPreferences.Editor prefEditor;
    SharedPreferences sharedPref;
    /**
     * Detail values copied from the tapped alert and passed on to AlertDetailsActivity.
     */
    String mStudentid = "", mCategoryName = "", mAddedon = "", mComment = "", mPostedBy = "", mTitle = "";
    ArrayList<AlertInformation> mAlertList;

    Button btn_comment_search;
    EditText et_from_date, et_to_date;
    ListView list;
    CustomListAlertAdapter adapter;
    /**
     * Status of the last fetch, read by onPostExecute to choose between showing alerts, an error
     * toast, or a logout screen.
     */
    String parentStatus = "";
    Typeface mTypeFace;
    ProgressDialog m_progressDialog;
    TextView tv_header, tv_commentForm, tv_comment_reason, tv_report, tv_diary_list;
    TableLayout tbl_list;

    /**
     * True when the date dialog was opened from the from-date field and false for the to-date
     * field, so updateDisplay knows which field to fill.
     */
    boolean mdateFlag = true;

    //Object declaration
    DatabaseManager m_dbMgr;
    Intent readIntent;
    /**
     * Value of the CALL_TYPE extra; onCreate handles "RECENT" and "REPORT" and dereferences it
     * directly, so the launching intent must supply it.
     */
    String callType;
    CommunicationManager cmMgr;
    DataSynchronizer m_dataSynchronizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.daily_diary_activity);

        readIntent = getIntent();
        callType = readIntent.getStringExtra("CALL_TYPE");

        // Must run first: it creates mAlertList, cmMgr, sharedPref and the views that every later
        // step uses.
        bindUiElements();

        mAlertList.clear();
        // Default range: the last 365 days
        Date cuttent_date = new Date();
        // 1000*60*60*24 is 86,400,000 ms as an int; multiplying by the long 365l widens it to
        // long, giving 31,536,000,000 ms, roughly one year back.
        Date past_date = new Date(cuttent_date.getTime() - (1000 * 60 * 60 * 24 * 365l));
        DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
        et_from_date.setText(sf.format(past_date));
        et_to_date.setText(sf.format(cuttent_date));

        // RECENT hides the report table and fetches immediately; without a connection it shows a
        // toast and closes the screen.
        if (callType.equals("RECENT")) {
            tbl_list.setVisibility(View.GONE);
            tv_report.setText("");
            if (cmMgr.isOnline(this) == true) {
                new ThreadClassForAlertInfo().execute();
            } else {
                Toast.makeText(Alert_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // REPORT shows the table and keeps the list hidden until the user searches.
        if (callType.equals("REPORT")) {
            tbl_list.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            tv_report.setText(R.string.alertReport);
        }

        // Non-focusable fields stop the keyboard from opening, so dates can only be chosen through
        // the picker.
        et_from_date.setFocusable(false);
        et_to_date.setFocusable(false);

        et_from_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
                // The flag is set after showDialog returns, but it is read only when the user
                // confirms a date, so it is already set by then.
                mdateFlag = true;
            }
        });

        et_to_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(DATE_DIALOG_ID);
                mdateFlag = false;
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int pos, long id) {
                // The category name is sent as both mCategoryName and mTitle; teacherPic carries
                // the staff URL that getAlert stored on each entry.
                mCategoryName = mAlertList.get(pos).categoryname;
                mAddedon = mAlertList.get(pos).AddedOn1;
                mComment = mAlertList.get(pos).comment;
                mPostedBy = mAlertList.get(pos).postedBy;
                mTitle = mAlertList.get(pos).categoryname;

                Intent teacherIntent = new Intent(Alert_Activity.this, AlertDetailsActivity.class);
                teacherIntent.putExtra("mCategoryName", mCategoryName);
                teacherIntent.putExtra("mAddedon", mAddedon);
                teacherIntent.putExtra("mComment", mComment);
                teacherIntent.putExtra("mPostedBy", mPostedBy);
                teacherIntent.putExtra("mTitle", mTitle);
                teacherIntent.putExtra("teacherPic", mAlertList.get(pos).AlertURL);
                startActivity(teacherIntent);
            }

        });

        // Seeds the picker with today's date; the picker is created from these fields the first
        // time it is shown.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DATE);

        btn_comment_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both fields must be non-empty; updateDisplay clears a field that holds a future
                // date, and that blocks the search.
                if ((!et_from_date.getText().toString().equals("") && !et_to_date.getText().toString().equals(""))) {
                    if (cmMgr.isOnline(Alert_Activity.this) == true) {
                        new ThreadClassForAlertInfo().execute();
                    } else {
                        Toast.makeText(Alert_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    // Marks the list view as the search result, so onBackPressed returns to the
                    // report table instead of closing the screen.
                    searchClick = 1;
                    list.setVisibility(View.VISIBLE);
                    tbl_list.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Alert_Activity.this, getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Activity.showDialog calls this only the first time an id is used and reuses the same
        // dialog later, so the initial date comes from mYear, mMonth and mDay as they are then.
        switch (id) {
            case DATE_DIALOG_ID:
                dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
                break;
        }
        return dialog;
    }

    static final int DATE_DIALOG_ID = 0;
    private int mYear, mMonth, mDay;

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();
        }
    };

    /**
     * Builds a dd-MM-yyyy string from the picked values and puts it in the field chosen by
     * mdateFlag. A date after today empties that field instead. When both fields are filled, the
     * search button is disabled if the to-date comes before the from-date.
     */
    private void updateDisplay() {

        // DatePicker months are zero-based: index 2 becomes 3 and is padded to "03"; day 5
        // likewise becomes "05".
        int m_MMonth = mMonth + 1;
        String m_Year = "" + mYear;
        String m_Month, m_Day;
        if (m_MMonth <= 9)
            m_Month = "0" + m_MMonth;
        else
            m_Month = String.valueOf(m_MMonth);

        if (mDay <= 9)
            m_Day = "0" + mDay;
        else
            m_Day = String.valueOf(mDay);

        String date = m_Day + "-" + m_Month + "-" + m_Year;

        Calendar cal = Calendar.getInstance();
        cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
        DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        Date day_entered;
        Date day_valid;
        try {
            day_entered = df.parse(date);
            // Formatting today and parsing it back drops the time of day, so the comparison is by
            // day only; today itself passes because after() is strict.
            day_valid = df.parse(df.format(cal.getTime()));
            if (day_entered.after(day_valid)) {
                Toast msg = Toast.makeText(this, "Please check the dates", Toast.LENGTH_LONG);
                msg.show();
                if (mdateFlag == true)
                    et_from_date.setText("");
                else
                    et_to_date.setText("");
            } else {
                if (mdateFlag == true)
                    et_from_date.setText(date);
                else
                    et_to_date.setText(date);
            }

            // This check runs after the field update above, so it compares the range the user now
            // sees.
            if (!et_from_date.getText().toString().equals("") && !et_to_date.getText().toString().equals("")) {
                Date fromDate = df.parse(et_from_date.getText().toString());
                Date toDate = df.parse(et_to_date.getText().toString());

                if (toDate.before(fromDate)) {
                    Toast msg = Toast.makeText(this, "To Date should be greater than from date", Toast.LENGTH_LONG);
                    msg.show();
                    // Disabling the button is the only guard against a reversed range; it is
                    // re-enabled once a later pick fixes the order.
                    btn_comment_search.setEnabled(false);
                    btn_comment_search.setClickable(false);
                } else {
                    btn_comment_search.setEnabled(true);
                    btn_comment_search.setClickable(true);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void DisplayMsg() {
        tv_report.setText(getString(R.string.str_no_records));
    }

    /**
     * Shows a blocking progress dialog, runs the alert request and the notification reset off the
     * UI thread, then rebuilds the list on the UI thread.
     */
    private class ThreadClassForAlertInfo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            m_progressDialog = ProgressDialog.show(Alert_Activity.this, getString(R.string.str_loading),
                    getString(R.string.str_please_wait), true, false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Ids default to "0" when the preference has never been written.
                String schoolid = sharedPref.getString("SchoolId", "0");
                String branchid = sharedPref.getString("BranchId", "0");
                String yearid = sharedPref.getString("YearId", "0");
                mStudentid = sharedPref.getString("StudentId", "0");

                String currentDate = "", lastDate = "";
                DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

                // Both fields empty falls back to the last 365 days; otherwise the dd-MM-yyyy
                // field text is converted to yyyy-MM-dd with formatDate.
                if (et_from_date.getText().toString().equals("") && et_to_date.getText().toString().equals("")) {
                    Date cuttent_date = new Date();
                    Date past_date = new Date(cuttent_date.getTime() - (1000 * 60 * 60 * 24 * 365l));
                    currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cuttent_date);
                    lastDate = new SimpleDateFormat("yyyy-MM-dd").format(past_date);
                    et_from_date.setText(sf.format(past_date));
                    et_to_date.setText(sf.format(cuttent_date));
                } else {
                    String NcurrentDate, NlastDate;
                    NcurrentDate = et_to_date.getText().toString();
                    NlastDate = et_from_date.getText().toString();
                    currentDate = formatDate(NcurrentDate);
                    lastDate = formatDate(NlastDate);
                }

                parentStatus = "true";
                if (parentStatus.equalsIgnoreCase("true")) {
                    // The arguments are passed to-date first (currentDate) and from-date second
                    // (lastDate).
                    m_dataSynchronizer.DS_GetStudentAlert(schoolid, branchid, yearid, mStudentid, currentDate, lastDate);
                    // Resets the "Alert" notification counter for this student after each fetch.
                    m_dataSynchronizer.DS_ClearNotificationCount(schoolid, mStudentid, branchid, yearid, "Alert");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            m_progressDialog.dismiss();

            // For "password has been changed." and "false", the firstTime preference is set to
            // true before StatusDialog opens with a logout or inactive status and this screen
            // closes.
            if (parentStatus.equalsIgnoreCase("error") || parentStatus.equals("")) {
                Toast.makeText(Alert_Activity.this, "Alerts not fetched due to slow internet connection", Toast.LENGTH_SHORT).show();
            } else if (parentStatus.equalsIgnoreCase("true")) {
                m_dbMgr.populateAlert();
                getAlert();
            } else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
                prefEditor = sharedPref.edit();
                prefEditor.putBoolean("firstTime", true);
                prefEditor.commit();
                Intent i = new Intent(Alert_Activity.this, StatusDialog.class);
                i.putExtra("status", "logout_pswd_change");
                startActivity(i);
                finish();
            } else if (parentStatus.equalsIgnoreCase("false")) {
                prefEditor = sharedPref.edit();
                prefEditor.putBoolean("firstTime", true);
                prefEditor.commit();
                Intent i = new Intent(Alert_Activity.this, StatusDialog.class);
                i.putExtra("status", "inactive");
                startActivity(i);
                finish();
            }
        }

        /**
         * Copies every entry from DatabaseManager.mAlertList into the activity's list. It then
         * looks up each entry's staff URL by staffid and stores it in AlertURL for the click
         * handler. Finally it attaches a new adapter, and an empty result shows the "no records"
         * text.
         */
        private void getAlert() {
            int i;
            // Clearing first keeps entries from an earlier search out of the new result.
            mAlertList.clear();
            for (i = 0; i < m_dbMgr.mAlertList.size(); i++) {
                mAlertList.add(m_dbMgr.mAlertList.get(i));
            }

            for (i = 0; i < m_dbMgr.mAlertList.size(); i++) {
                mAlertList.get(i).AlertURL = m_dataSynchronizer.GetStaffURL(m_dbMgr.mAlertList.get(i).staffid);
            }

            adapter = new CustomListAlertAdapter(Alert_Activity.this, "Alert");
            list.setAdapter(adapter);

            Log.d("ALERT CATEGORY - ", m_dbMgr.mAlertCategory.size() + "");

            if (m_dbMgr.mAlertList.size() == 0) {
                DisplayMsg();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * 1 while search results are shown, 0 while the report table or the initial list is shown.
     */
    private int searchClick = 0;

    @Override
    public void onBackPressed() {
        if (searchClick == 1) {
            searchClick = 0;
            tbl_list.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            tv_report.setText(R.string.alertReport);
        } else {
            finish();
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        }
    }

    /**
     * Converts dd-MM-yyyy text to yyyy-MM-dd, for example "05-03" plus a year becomes that year
     * followed by "-03-05"; text that cannot be parsed yields an empty string.
     */
    private String formatDate(String dateString) {
        String s = "";
        try {
            SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
            Date d = sd.parse(dateString);
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
            s = sd1.format(d);
        } catch (ParseException e) {
        }
        return s;
    }

    @Override
    public void bindUiElements() {
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);
        tv_header.setText(R.string.str_alertInfo);

        et_from_date = (EditText) findViewById(R.id.et_from_date);
        et_from_date.setTypeface(mTypeFace);
        et_to_date = (EditText) findViewById(R.id.et_to_date);
        et_to_date.setTypeface(mTypeFace);
        btn_comment_search = (Button) findViewById(R.id.btn_attendance_search);
        btn_comment_search.setTypeface(mTypeFace);
        list = (ListView) findViewById(R.id.list1);
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_report.setTypeface(mTypeFace);
        tbl_list = (TableLayout) findViewById(R.id.tbl_list);

        m_dataSynchronizer = new DataSynchronizer(this);
        m_dbMgr = DatabaseManager.getInstance(this);
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
        cmMgr = new CommunicationManager(this);
        mAlertList = new ArrayList<AlertInformation>();
        // Resets the static ALERT string in ImageAdapter each time this screen is set up.
        ImageAdapter.ALERT = "";

        // Config.method fills Config.drawableLeft and drawableRight, which are read on the next
        // line.
        Config.method(getApplicationContext());
        tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null, Config.drawableRight, null);
    }
}
