/*
 * Runs the home screen: a pager of three pages with a button per tab, plus count badges on the
 * second and third tab buttons. onCreate sets the custom title, wires each tab button to its page,
 * makes the badges, starts the registration service and then starts the count task. In the
 * background the task syncs data through DataSynchronizer and reads the counts from
 * DatabaseManager into ImageAdapter's static fields. onPostExecute then shows two of those counts
 * on the badges and tells the pager its data changed. The badges must exist before the task
 * finishes, so they are made before it is executed.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.readystatesoftware.viewbadger.BadgeView;

import java.util.ArrayList;

/**
 * Home screen after login: the dashboard, school diary and alert tabs in a pager. It loads the
 * notification counts that the dashboard and tab badges show, and starts the device registration
 * service.
 */
public class GridViewActivity1 extends FragmentActivity {

    /**
     * Tab labels in page order; index i labels tabs[i] and is the page that button selects.
     */
    public static final String[] FRAGMENT_SET = {"Dashboard", "School Diary", "Alerts"};
    /**
     * Static, so each creation of this screen replaces them with the badges of the newest
     * instance.
     */
    public static BadgeView badgeSchoolDiary, badgeAlerts;

    SharedPreferences sharedPref;
    ViewPager pager;
    Button[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the custom title to be requested before setContentView; setFeatureInt
        // can only set its layout after that.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_grid_view1);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
        sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new DashboardPagerAdapter(getSupportFragmentManager()));
        tabs = new Button[]{(Button) findViewById(R.id.tab_dashboard),
                (Button) findViewById(R.id.tab_school_diary), (Button) findViewById(R.id.tab_alerts)};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the index for the listener, so tapping button i selects page i.
            final int position = i;
            tabs[i].setText(FRAGMENT_SET[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        badgeSchoolDiary = new BadgeView(this, tabs[1]);
        badgeAlerts = new BadgeView(this, tabs[2]);

        startService(new Intent(this, ServiceRegisterDeviceOnGCM.class));
        new TaskToLoadNotificationCount().execute();
    }

    /**
     * An empty or "0" count hides the badge, and any other text, such as "3", shows it. The task
     * passes no null here, since it turns null counts into empty text.
     */
    private static void showBadge(BadgeView badge, String count) {
        badge.setText(count);
        badge.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        badge.setBadgeBackgroundColor(Color.DKGRAY);
        if (count.equals("") || count.equals("0")) {
            badge.hide();
        } else {
            badge.show();
        }
    }

    /**
     * Fetches the staff lists and the counts into their tables, then hands each module's count to
     * the ImageAdapter field that its badge reads, and rebuilds the tabs so they show them.
     */
    private class TaskToLoadNotificationCount extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // "0" is used for any id missing from the preferences.
            String schoolId = sharedPref.getString("SchoolId", "0");
            String branchId = sharedPref.getString("BranchId", "0");
            String yearId = sharedPref.getString("YearId", "0");
            String studentId = sharedPref.getString("StudentId", "0");
            DataSynchronizer dataSynchronizer = new DataSynchronizer(GridViewActivity1.this);
            // The staff lists that the feedback teachers and the alert photos are read from.
            dataSynchronizer.DS_getStudentAllocatedTeacher(schoolId, branchId, yearId, studentId);
            dataSynchronizer.DS_getAllStaffList(schoolId, branchId, yearId);
            dataSynchronizer.DS_getAdminStaffList(schoolId, branchId, yearId);
            dataSynchronizer.DS_GetNotificationCount(schoolId, studentId, branchId, yearId);
            DatabaseManager dbManager = DatabaseManager.getInstance(GridViewActivity1.this);
            // counts and dbManager.ModuleName are read as parallel lists: count i belongs to
            // module i. The loop runs over counts.size(), so ModuleName needs at least that many
            // entries.
            ArrayList<String> counts = dbManager.populateNotification();
            // A module missing from this reply has no count; none is kept from an earlier login.
            ImageAdapter.ABSEN = ImageAdapter.DIARY = ImageAdapter.ALERT = ImageAdapter.EVALA = "";
            ImageAdapter.EVENT = ImageAdapter.COMMENT = ImageAdapter.GALLERY = "";
            for (int i = 0; i < counts.size(); i++) {
                // Names are compared exactly, case included; a module not listed below is ignored
                // and leaves its field empty.
                String module = dbManager.ModuleName.get(i);
                String count = counts.get(i) == null ? "" : counts.get(i);
                if (module.equals("Absentee")) {
                    ImageAdapter.ABSEN = count;
                } else if (module.equals("Diary")) {
                    ImageAdapter.DIARY = count;
                } else if (module.equals("Alert")) {
                    ImageAdapter.ALERT = count;
                } else if (module.equals("Activity_Timeline")) {
                    // This count feeds EVALA, which onPostExecute shows on the School Diary badge.
                    ImageAdapter.EVALA = count;
                } else if (module.equals("Events")) {
                    ImageAdapter.EVENT = count;
                } else if (module.equals("Comment")) {
                    ImageAdapter.COMMENT = count;
                } else if (module.equals("Gallary")) {
                    ImageAdapter.GALLERY = count;
                }
            }
            // The fields were written on a background thread; onPostExecute reads them on the UI
            // thread after this returns.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The counts of a home screen that was closed meanwhile show nowhere.
            if (isDestroyed())
                return;
            // The School Diary badge shows the Activity_Timeline count and the Alerts badge the
            // Alert count; the other counts reach only the pages.
            showBadge(badgeSchoolDiary, ImageAdapter.EVALA);
            showBadge(badgeAlerts, ImageAdapter.ALERT);
            // How the pages show the new counts is decided by DashboardPagerAdapter.
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A public method taking one View, the form an android:onClick handler needs; the dialog gets
     * the tapped view's width and height.
     */
    public void menuTitleBar(View v) {
        DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(GridViewActivity1.this, v.getWidth(), v.getHeight());
        dialogMenuTitlebar.show();
    }

    /**
     * The same form as menuTitleBar, opening the add dialog instead.
     */
    public void addTitleBar(View v) {
        DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(GridViewActivity1.this, v.getWidth(), v.getHeight());
        dialogAddTitlebar.show();
    }
}
