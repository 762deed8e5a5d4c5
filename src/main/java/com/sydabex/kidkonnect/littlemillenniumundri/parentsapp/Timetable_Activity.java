/*
 * Shows the signed-in student's weekly timetable one weekday at a time. onCreate binds the views
 * and helpers. If the device is online it starts ThreadClassForTimeTable; otherwise it shows a
 * network toast and closes. The task calls the data synchronizer in the background with the
 * school, branch, year and student ids from shared preferences. Back on the UI thread, it has the
 * database manager populate its timetable, copies the rows into mTimeTable and fills three
 * parallel lists for today's column. diaplayTimeTable then attaches a spinner listener that
 * rebuilds those lists and the adapter for whichever day is picked.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Timetable_Activity extends Activity implements ICommonUtilities
{ 
	
	TextView tv_absForm, 
	tv_parent_nameK,tv_parent_nameV;
	
	
	String mStudentid="",mCategoryName = "", mAddedon = "", mComment = "",
			mPostedBy = "", mTitle = "", mStartEvent ="",mEndEvent ="";

	ListView lv_timeTable;
	
	/**
	 * Result flag read in onPostExecute: "true" loads the timetable, "password has been changed."
	 * and "false" log the user out through StatusDialog, and "error" or an empty value shows a
	 * slow-connection toast.
	 */
	String parentStatus = "";
	
	Typeface mTypeFace;
	DataSynchronizer m_dataSynchronizer;
	ProgressDialog m_progressDialog;
	DatabaseManager m_dbMgr;
	SharedPreferences sharedPref;
	CommunicationManager cmMgr;
	SharedPreferences.Editor prefEditor;
	
	/**
	 * Rows copied from the database manager's timetable; each row holds a TimePeriod plus a
	 * subject and a staff field for every weekday from Monday to Saturday.
	 */
	ArrayList<TimeTableInformation> mTimeTable;
	
	
	Spinner sp_select_day;

	/**
	 * mTime, mSubject and mSubjectStaff are parallel lists: index i across all three is one period
	 * of the selected day, and the adapter is built from all three, so they are always cleared and
	 * filled in step.
	 */
	ArrayList<String> mTime;
	ArrayList<String> mSubject;
	ArrayList<String> mSubjectStaff;
	CustomTimetableAdapter adapter;

	/**
	 * Called when the activity is first created.
	 * */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, and setFeatureInt
		// can only set the header layout once the content view exists, so these three calls keep
		// this order.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.timetable_activity);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);

		// bindUiElements has to run first because it creates cmMgr, sharedPref, the database
		// manager and the lists that the online check and the task use.
		bindUiElements();

		if (cmMgr.isOnline(this)) {
			new Timetable_Activity.ThreadClassForTimeTable().execute();
		} else {
			Toast.makeText(this, getString(R.string.str_networkError),
					Toast.LENGTH_SHORT).show();
			// When offline the activity closes before any task starts, so no progress dialog or
			// spinner listener is ever set up.
			finish();
		}
		

	}

	/**
	 * The fetch runs in doInBackground off the UI thread; all list and view work waits for
	 * onPostExecute, which runs on the UI thread after the fetch returns.
	 */
	private class ThreadClassForTimeTable extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {

			// Indeterminate and not cancelable, so the screen stays blocked until onPostExecute
			// dismisses it.
			m_progressDialog = ProgressDialog.show(Timetable_Activity.this,
					"Loading", "Please wait", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Each id falls back to "0" when that preference has never been stored.
				String schoolId = sharedPref.getString("SchoolId", "0");
				String branchId = sharedPref.getString("BranchId", "0");
				String yearId = sharedPref.getString("YearId", "0");
				mStudentid = sharedPref.getString("StudentId", "0");
		

				// The status is set before the sync call, so if DS_GetStudentTimetable throws, the
				// exception is only printed and onPostExecute still takes the "true" branch and
				// reads whatever the database holds.
				parentStatus = "true";

				if (parentStatus.equalsIgnoreCase("true")) {

					m_dataSynchronizer.DS_GetStudentTimetable(schoolId, branchId, yearId,mStudentid);

				}

			} catch (Exception e) {

				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			m_progressDialog.dismiss();

			if (!parentStatus.equalsIgnoreCase("error")
					&& !parentStatus.equals("")) {
				if (parentStatus.equalsIgnoreCase("true")) {
					// Order matters: populateTimeTable fills m_dbMgr.mTimeTable, getTimeTable
					// copies it and builds today's lists, and only then is the spinner listener
					// attached.
					m_dbMgr.populateTimeTable();
					getTimeTable();
					diaplayTimeTable();
				} else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
					// firstTime is reset to true and written with commit, which saves
					// synchronously, so the flag is stored before StatusDialog starts and this
					// activity finishes.
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(Timetable_Activity.this,
							StatusDialog.class);
					i.putExtra("status", "logout_pswd_change");
					startActivity(i);
					finish();
				} else if (parentStatus.equalsIgnoreCase("false")) {
					// The same reset as above, but StatusDialog is told the account is inactive.
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(Timetable_Activity.this,
							StatusDialog.class);
					i.putExtra("status", "inactive");
					startActivity(i);
					finish();
				}
			} else {
				Toast.makeText(Timetable_Activity.this,
						"Timetable not fetched due to slow internet connection",
						Toast.LENGTH_SHORT).show();

			}

		}

		/**
		 * Copies the database rows into mTimeTable, then picks the weekday column from today's
		 * date, selects the matching spinner entry (0 Monday to 5 Saturday) and fills the three
		 * lists; for example, on a Wednesday with four periods the lists get four TimePeriod, wed
		 * and wedstaff values and the spinner shows position 2.
		 */
		private void getTimeTable() {
			
			for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	 
				mTimeTable.add(m_dbMgr.mTimeTable.get(i));
	    	}
			
		   	// The full day name in English, whatever the device's language, for the comparisons
		   	// below; on Sunday the lists stay empty.
		   	SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);

		   	Date d = new Date();
		   	String dayOfTheWeek = sdf.format(d);
		   	if(dayOfTheWeek.equals("Monday")){
		   		sp_select_day.setSelection(0);
		   		// The loop bound is the database list's size while it reads mTimeTable; on this
		   		// single call the two sizes match because mTimeTable was just filled from that
		   		// list.
		   		for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
		   	        
		   			mTime.add(mTimeTable.get(i).TimePeriod);
		   			mSubject.add(mTimeTable.get(i).mon);
		   			mSubjectStaff.add(mTimeTable.get(i).monstaff);
		   		}
		   	}else if(dayOfTheWeek.equals("Tuesday")){
		   		sp_select_day.setSelection(1);
		   		for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
		   	        
		   			mTime.add(mTimeTable.get(i).TimePeriod);
		   			mSubject.add(mTimeTable.get(i).tue);
		   			mSubjectStaff.add(mTimeTable.get(i).tuestaff);
		   		}
		   	}else if(dayOfTheWeek.equals("Wednesday")){
		   		sp_select_day.setSelection(2);
		   		for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
		   	        
		   			mTime.add(mTimeTable.get(i).TimePeriod);
		   			mSubject.add(mTimeTable.get(i).wed);
		   			mSubjectStaff.add(mTimeTable.get(i).wedstaff);
		   		}
		   	}else if(dayOfTheWeek.equals("Thursday")){
		   		sp_select_day.setSelection(3);
		   		for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
		   	        
		   			mTime.add(mTimeTable.get(i).TimePeriod);
		   			mSubject.add(mTimeTable.get(i).thu);
		   			mSubjectStaff.add(mTimeTable.get(i).thustaff);
		   		}
		   	}else if(dayOfTheWeek.equals("Friday")){
		   		sp_select_day.setSelection(4);
		   		for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
		   	        
		   			mTime.add(mTimeTable.get(i).TimePeriod);
		   			mSubject.add(mTimeTable.get(i).fri);
		   			mSubjectStaff.add(mTimeTable.get(i).fristaff);
		   		}
		   	}else if(dayOfTheWeek.equals("Saturday")){
		   		sp_select_day.setSelection(5);
		   		for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
		   	        
		   			mTime.add(mTimeTable.get(i).TimePeriod);
		   			mSubject.add(mTimeTable.get(i).sat);
		   			mSubjectStaff.add(mTimeTable.get(i).satstaff);
		   		}
		   	}
		   	
			adapter = new CustomTimetableAdapter(Timetable_Activity.this,
					mTime, mSubject,mSubjectStaff);

			lv_timeTable.setAdapter(adapter);
			
			// An empty list, on Sunday or when no rows came back, swaps the list for the
			// no-records message.
			if (mTime.size() == 0) {
				DisplayMsg();
			}
			
		}

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
		}
	}

	/**
	 * Attaches the day spinner's listener. Each selection clears the three lists, refills them
	 * from the column for that position (0 for Monday through 5 for Saturday) and sets a new
	 * adapter. A position with no case leaves the lists empty and shows an empty list.
	 */
	public void diaplayTimeTable(){
		sp_select_day.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Clearing first keeps the previous day's periods from mixing with the newly
				// selected day's.
				mTime.clear();
				mSubject.clear();
				mSubjectStaff.clear();
				switch (pos) {
				
				case 0:
					for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	        
	    				mTime.add(mTimeTable.get(i).TimePeriod);
	    				mSubject.add(mTimeTable.get(i).mon);
	    				mSubjectStaff.add(mTimeTable.get(i).monstaff);
	    			}
					break;

				case 1:
					for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	        
	    				mTime.add(mTimeTable.get(i).TimePeriod);
	    				mSubject.add(mTimeTable.get(i).tue);
	    				mSubjectStaff.add(mTimeTable.get(i).tuestaff);
	    			}
					break;

				case 2:
					for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	        
	    				mTime.add(mTimeTable.get(i).TimePeriod);
	    				mSubject.add(mTimeTable.get(i).wed);
	    				mSubjectStaff.add(mTimeTable.get(i).wedstaff);
	    			}
					break;

				case 3:
					for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	        
	    				mTime.add(mTimeTable.get(i).TimePeriod);
	    				mSubject.add(mTimeTable.get(i).thu);
	    				mSubjectStaff.add(mTimeTable.get(i).thustaff);
	    			}
					break;

				case 4:
					for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	        
	    				mTime.add(mTimeTable.get(i).TimePeriod);
	    				mSubject.add(mTimeTable.get(i).fri);
	    				mSubjectStaff.add(mTimeTable.get(i).fristaff);
	    			}
					break;
					
				case 5:
					for(int i=0;i<m_dbMgr.mTimeTable.size();i++){
	    	        
	    				mTime.add(mTimeTable.get(i).TimePeriod);
	    				mSubject.add(mTimeTable.get(i).sat);
	    				mSubjectStaff.add(mTimeTable.get(i).satstaff);
	    			}
					break;

				}
				
				adapter = new CustomTimetableAdapter(Timetable_Activity.this,
						mTime, mSubject,mSubjectStaff);

				lv_timeTable.setAdapter(adapter);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
	}
	
	/**
	 * Replaces the header text with the no-records string and hides the day spinner, both
	 * tv_parent_name views and the list.
	 */
	public void DisplayMsg() {
		tv_absForm.setText(getString(R.string.str_no_records));
		sp_select_day.setVisibility(View.GONE);
		tv_parent_nameK.setVisibility(View.GONE);
		tv_parent_nameV.setVisibility(View.GONE);
		lv_timeTable.setVisibility(View.GONE);
	}
	
	@Override
	public void bindUiElements() {
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");

		mTimeTable = new ArrayList<TimeTableInformation>();
		m_dataSynchronizer = new DataSynchronizer(Timetable_Activity.this);
		// A shared instance from getInstance; the task and the spinner listener read its
		// mTimeTable list directly.
		m_dbMgr = DatabaseManager.getInstance(Timetable_Activity.this);
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF),
				Context.MODE_PRIVATE);
		cmMgr = new CommunicationManager(this);
		
		sp_select_day = (Spinner) findViewById(R.id.sp_select_day);
		tv_absForm = (TextView) findViewById(R.id.tv_absForm);
		
		tv_parent_nameK = (TextView) findViewById(R.id.tv_parent_nameK);
		tv_parent_nameV = (TextView) findViewById(R.id.tv_parent_nameV);
		
		lv_timeTable = (ListView) findViewById(R.id.lv_timeTable);
		
		mTime = new ArrayList<String>();
		mSubject = new ArrayList<String>();
		mSubjectStaff = new ArrayList<String>();
		
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * Click handler from the header: opens a dialog sized from the tapped view's width and height;
	 * addTitleBar below does the same with its own dialog.
	 */
	public void menuTitleBar(View v){
        
        DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(Timetable_Activity.this,v.getWidth(),v.getHeight());
                  dialogMenuTitlebar.show();
        
    }
	
	public void addTitleBar(View v){		
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this,v.getWidth(),v.getHeight());
		  dialogAddTitlebar.show();
	}

}
