/*
 * Attendance menu that opens the absentee form, the recent attendance report, or the list of
 * submitted absentee forms. onCreate binds the views first, because that sets up sharedPref. It
 * then uses the stored school, student, branch and year ids to clear the "Absentee" notification
 * count on a background AsyncTask. Each menu row is a LinearLayout whose click starts its activity
 * with a slide animation. The report row passes CALL_TYPE "RECENT", so that screen fetches data
 * immediately.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AttendanceMenu_Activity extends Activity implements ICommonUtilities {
    SharedPreferences.Editor prefEditor;
    SharedPreferences sharedPref;
    Typeface mTypeFace;
    Button btn_absenteeForm, btn_recentAttendance, btn_absentee_list;
    Intent callingIntent;
    TextView tv_header;
    CommunicationManager m_comMgr;
    LinearLayout ll_attendanceRecords, ll_absenteeForm, ll_viewForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_menu_new);
        callingIntent = new Intent();

        // Must come before the task below, which reads sharedPref set here.
        bindUiElements();

        // The notification reset runs off the UI thread; missing preference values are sent as
        // "0", and no result is read back.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... arg0) {
                DataSynchronizer m_dataSynchronizer = new DataSynchronizer(getApplicationContext());
                m_dataSynchronizer.DS_ClearNotificationCount(sharedPref.getString("SchoolId", "0"),
                        sharedPref.getString("StudentId", "0"), sharedPref.getString("BranchId", "0"),
                        sharedPref.getString("YearId", "0"), "Absentee");
                return null;
            }
        }.execute();

        // Clicks are attached to the layout rows, not to the buttons bound in bindUiElements.
        ll_absenteeForm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(AttendanceMenu_Activity.this, AbsenteeForm_Activity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_attendanceRecords.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The receiving report screen reads CALL_TYPE, and "RECENT" makes it load records
                // as soon as it opens.
                callingIntent = new Intent(new Intent(AttendanceMenu_Activity.this, AttendanceReport_Activity.class));
                callingIntent.putExtra("CALL_TYPE", "RECENT");
                startActivity(callingIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

        ll_viewForm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(AttendanceMenu_Activity.this, AbsenteeFormList_Activity.class));
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    @Override
    public void bindUiElements() {
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

        tv_header = (TextView) findViewById(R.id.tv_header);
        tv_header.setTypeface(mTypeFace);

        btn_absenteeForm = (Button) findViewById(R.id.btn_absenteeForm);
        btn_absenteeForm.setTypeface(mTypeFace);

        btn_recentAttendance = (Button) findViewById(R.id.btn_recentAttendance);
        btn_recentAttendance.setTypeface(mTypeFace);

        m_comMgr = new CommunicationManager(this);
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);

        btn_absentee_list = (Button) findViewById(R.id.btn_absentee_list);
        // The absentee list button is forced visible here regardless of its layout default.
        btn_absentee_list.setVisibility(View.VISIBLE);

        // Config.method prepares the header drawables read on the next line.
        Config.method(getApplicationContext());
        tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null, Config.drawableRight, null);

        ll_attendanceRecords = (LinearLayout) findViewById(R.id.ll_attendanceRecords);
        ll_absenteeForm = (LinearLayout) findViewById(R.id.ll_absenteeForm);
        ll_viewForm = (LinearLayout) findViewById(R.id.ll_viewForm);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
