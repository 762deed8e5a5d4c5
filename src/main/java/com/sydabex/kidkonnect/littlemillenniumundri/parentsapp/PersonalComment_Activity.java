/*
 * Shows a student's personal comments for a date range and opens a tapped comment in a chat
 * screen. onCreate binds the views and fills the range with the last 365 days. For the "RECENT"
 * call type it starts the background fetch at once; for "REPORT" it shows the table and waits for
 * a search. Both date fields share one date picker, whose result goes through updateDisplay; that
 * method checks the date and turns the search button on or off. The fetch task reads ids from
 * shared preferences, asks DataSynchronizer for the comments, then copies them from
 * DatabaseManager into mCommentList and the list view.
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
import android.view.Window;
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

public class PersonalComment_Activity extends Activity implements ICommonUtilities {

	/**
	 * Filled from the "StudentId" preference each time the fetch task runs, with "0" when that
	 * preference is absent.
	 */
	String mStudentid="";
	/**
	 * The fields from here through mStaffId hold the tapped comment's values only long enough to
	 * put them into the DisplayChat intent.
	 */
	String mCategoryName="";
	 String mAddedon="";
	 String mComment="";
	 String mPostedBy="";
	 String mTitle="";
	 String mCommentId="";
	 String mStaffId="";
	
	EditText et_to_date,et_from_date;
	TableLayout tbl_list;
	TextView tv_diary_list,tv_comment_reason,tv_commentForm,tv_report;
	ListView list;
	Button btn_comment_search;
	/**
	 * One dialog id serves both date fields. The managed dialog is built by onCreateDialog only
	 * the first time; later showDialog calls reuse it, so it keeps the last picked date.
	 */
	static final int DATE_DIALOG_ID = 0;
	CommunicationManager cmMgr;
	private int mYear,mMonth,mDay;
	/**
	 * Static, so every instance of this screen shares it. onCreate sets it to false, and onStop
	 * and onDestroy set it to true.
	 */
	public static boolean stopDownloading = false;
	/**
	 * Created in bindUiElements and filled by getComments; item clicks index into it by list
	 * position.
	 */
	ArrayList<CommentInformation> mCommentList ;
	ProgressDialog m_progressDialog;
	DataSynchronizer m_dataSynchronizer;
	DatabaseManager m_dbMgr;
	CustomPersonallistAdapter adapter;
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	Intent readIntent;
	String callType;
	Typeface mTypeFace;
	 /**
	  * Set to "true" by the fetch task; onPostExecute picks its branch from this value.
	  */
	 String parentStatus = "";
	 /**
	  * true means the picker result belongs to the from field, false means the to field.
	  */
	 boolean mdateFlag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView, or the custom title feature
		// fails.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.daily_diary_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.header);
		readIntent = getIntent();
		callType = readIntent.getStringExtra("CALL_TYPE");
		// Must run first, because cmMgr, list, tbl_list and the date fields stay null until it
		// assigns them.
		bindUiElements();
		mCommentList.clear();
		stopDownloading = false;
		
		Date cuttent_date = new Date();
		// 365*24*60*60 is 31,536,000, which fits in an int; multiplying by 1000L makes it a long
		// of 31,536,000,000 ms, exactly 365 days earlier.
		Date past_date = new Date(cuttent_date.getTime() - 365*24*60*60*1000L);

		DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
		et_from_date.setText(sf.format(past_date));
		et_to_date.setText(sf.format(cuttent_date));
		
		 // callType comes straight from the intent extra. A launch without CALL_TYPE makes this
		 // call throw a NullPointerException.
		 if(callType.equals("RECENT"))
		 {
			// When offline, the screen shows a toast and closes instead of fetching.
			if(cmMgr.isOnline(PersonalComment_Activity.this))
			{
				new ThreadClassForPersonalComment().execute();
			}
			else
			{
				Toast.makeText(PersonalComment_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
				finish();
			}
			tbl_list.setVisibility(View.GONE);
		}
		 
		 if(callType.equals("REPORT"))
			{
			 tbl_list.setVisibility(View.VISIBLE);
			 list.setVisibility(View.GONE);
			}
			
		 // Turning off focus keeps the keyboard from opening, so a tap reaches the click listener
		 // and opens the picker.
		 et_from_date.setFocusable(false);
		 et_to_date.setFocusable(false);
		 et_from_date.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Setting the flag after showDialog still works, because onDateSet runs only
					// once the user picks a date.
					showDialog(DATE_DIALOG_ID);
					mdateFlag = true;
				}
			});
			
		 et_to_date.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					showDialog(DATE_DIALOG_ID);
					mdateFlag = false;
				}
			});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				mCategoryName ="Posted By";
				mAddedon = mCommentList.get(pos).addedon1;
				mComment = mCommentList.get(pos).comment;
				mPostedBy = mCommentList.get(pos).staffname;
				mCommentId = mCommentList.get(pos).commentid;
				mStaffId = mCommentList.get(pos).staffid;	
				mTitle ="Posted By";
				
				Intent intent = new Intent(PersonalComment_Activity.this, DisplayChat.class);	
				intent.putExtra("mCategoryName", mCategoryName);
				intent.putExtra("mAddedon", mAddedon);
				intent.putExtra("mComment", mComment);
				intent.putExtra("mPostedBy", mPostedBy);
				intent.putExtra("mCommentId", mCommentId);
				intent.putExtra("mTitle", mTitle);
				intent.putExtra("mStaffId", mStaffId);
				intent.putExtra("URL", mCommentList.get(pos).photoURL);
				intent.putExtra("mStudentName", mCommentList.get(pos).studentname1);
				intent.putExtra("mStaffName", mCommentList.get(pos).staffname);
				intent.putExtra("photoname", mCommentList.get(pos).photoname);
				startActivity(intent);
			}
		});
		
		btn_comment_search.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// Both fields must hold text. updateDisplay empties a field when a future date is
				// picked, and this check catches that case.
				if(!et_from_date.getText().toString().equals("")&& !et_to_date.getText().toString().equals(""))
				{

					if(cmMgr.isOnline(PersonalComment_Activity.this))
					{
						new ThreadClassForPersonalComment().execute();
					}
					else
					{
						Toast.makeText(PersonalComment_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
						finish();
					}
							
					list.setVisibility(View.VISIBLE);
					tbl_list.setVisibility(View.GONE);
				}
				else
				{
					Toast.makeText(PersonalComment_Activity.this, getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Seeds the picker with today's date for its first opening.
		Calendar c = java.util.Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);	
	}
	
	/**
	 * Stores the picked date, then lets updateDisplay check it and write it to the field chosen by
	 * mdateFlag.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener =
			new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year,
		                      int monthOfYear, int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				updateDisplay();
			}
		};
	
		private void updateDisplay() {
			
			// DatePicker months start at 0, hence the +1. Day and month are padded to two digits,
			// so day 5 in monthOfYear 2 gives "05-03-" followed by the year.
			int m_MMonth = mMonth+1;
			String m_Year = ""+mYear;
			String m_Month;
			if(m_MMonth <= 9)
			{
				m_Month = "0"+m_MMonth;
			}
			else
			{
				m_Month = String.valueOf(m_MMonth);
			}
			String m_Day;
			
			if(mDay <= 9)
			{
				m_Day = "0"+mDay;
			}
			else
			{
				m_Day = String.valueOf(mDay);
			}
			
			String date = m_Day + "-" + m_Month + "-" + m_Year;
			Date day_valid;
			Date day_entered;
			
			Calendar cal = Calendar.getInstance();   
			
			
			cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)); 
			
			// create a date formatted object with desired format
			DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
			
			try {
					day_entered = df.parse(date);	
					// Formatting today and parsing it back drops the time of day, so day_valid is
					// today at midnight and a date picked for today is not after it.
					String output = df.format(cal.getTime());
					day_valid = df.parse(output);
					Log.e("valid date",""+day_valid);
					Log.e("correct date",""+cal.getTime());
					
					// A future date is rejected and the field being edited is cleared, so the
					// search button's empty check blocks a search.
					if(day_entered.after(day_valid))
					{
						Toast msg = Toast.makeText(PersonalComment_Activity.this, "Please Enter a valid date", Toast.LENGTH_LONG);
						msg.show();
						Log.e("dateflag",""+mdateFlag);
						if(mdateFlag)
						{
							et_from_date.setText("");
							Log.e("in if ","day after valid");
						}
						else
						{
							Log.e("in else ","day after valid");
							et_to_date.setText("");
						}
					}
					else
					{
						if(mdateFlag)
						{
							et_from_date.setText(date);
						}
						else
						{
							et_to_date.setText(date);
						}
					}

					//If From Date & to date Selected Is Proper or Not
					if(!et_from_date.getText().toString().equals("") && !et_to_date.getText().toString().equals(""))
					{
						Date fromDate = df.parse(et_from_date.getText().toString());
						Date toDate = df.parse(et_to_date.getText().toString());
						// before is strict, so equal from and to dates keep the search button
						// enabled.
						if(toDate.before(fromDate))
						{
							Toast msg = Toast.makeText(PersonalComment_Activity.this, "To Date should be greater than from date", Toast.LENGTH_LONG);
							msg.show();
							Log.e("in if","to date before from");
							//Disable Search Button
							btn_comment_search.setEnabled(false);
							btn_comment_search.setClickable(false);
						}
						else
						{
							btn_comment_search.setEnabled(true);
							btn_comment_search.setClickable(true);
						}					
					}
				} catch (ParseException e) {
					// On a parse failure the field text and the button state stay as they were.
					e.printStackTrace();
				}
		}
		 /**
		  * Builds the picker from mYear, mMonth and mDay; any other id returns null.
		  */
		 @Override
		    protected Dialog onCreateDialog(int id) {
		        Dialog dialog;
		 
		        switch(id) {
		        case DATE_DIALOG_ID:
		            dialog = new DatePickerDialog(this,
		                        mDateSetListener,
		                        mYear, mMonth, mDay);
		            break;
		        default:
		            dialog = null;
		            break;
		        }
		        return dialog;
		    }
		 
		 /**
		  * Turns "dd-MM-yyyy" into the "yyyy-MM-dd" form sent to the server, so 05-03-YYYY becomes
		  * YYYY-03-05. If parsing fails, the exception is swallowed and "" is returned.
		  */
		 private String formatDate(String dateString)
		 {
		      String s="";
		      try {
		             SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
		             Date d = sd.parse(dateString);
		             SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
		             s=sd1.format(d);
		      } catch (ParseException e){
		                   }
		      return s;
		 }

		
		/**
		 * Called by getComments when the database returns no rows.
		 */
		public void DisplayMsg()
		{
			tv_report.setText(getString(R.string.str_no_records));
		}
	
	/**
	 * Besides finding the views, this creates the fresh mCommentList, the synchronizer, the
	 * database manager, the preferences and the network checker used by the rest of the screen.
	 */
	@Override
	public void bindUiElements(){
		
		mTypeFace = Typeface.createFromAsset(getAssets(),"fonts/calibri.ttf");
		
		et_from_date = (EditText)findViewById(R.id.et_from_date);
		et_from_date.setTypeface(mTypeFace);
		et_to_date = (EditText)findViewById(R.id.et_to_date);
		et_to_date.setTypeface(mTypeFace);
		btn_comment_search = (Button)findViewById(R.id.btn_attendance_search);
		btn_comment_search.setTypeface(mTypeFace);
		list = (ListView)findViewById(R.id.list1);
		mCommentList = new ArrayList<CommentInformation>();
		tv_report = (TextView)findViewById(R.id.tv_report);
		tv_report.setText("");
		tv_report.setTypeface(mTypeFace);
		tbl_list = (TableLayout)findViewById(R.id.tbl_list);
		m_dataSynchronizer = new DataSynchronizer(this);		
		m_dbMgr = DatabaseManager.getInstance(this);
		
		// The preferences file name comes from a string resource; the ids read by the fetch task
		// live there.
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		cmMgr = new CommunicationManager(this);
	}
	
	/**
	 * Runs the fetch. doInBackground does the network work, and onPostExecute fills the list on
	 * the UI thread.
	 */
	private class ThreadClassForPersonalComment extends AsyncTask<Void, Void, Void> {
		
		String temp_studentId = "invalid";
		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			m_progressDialog = ProgressDialog.show(PersonalComment_Activity.this, getString(R.string.str_loading),
					getString(R.string.str_please_wait), true, false);
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				// Each id falls back to "0" when its preference is missing.
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				mStudentid = sharedPref.getString("StudentId", "0");
				
				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
				String currentDate, lastDate;
				// If both fields are empty, it requests the default 365-day range and writes that
				// range back into the fields.
				if(et_from_date.getText().toString().equals("") && et_to_date.getText().toString().equals("")){
					//current date
					Date cuttent_date = new Date();
					Date past_date = new Date(cuttent_date.getTime() - 365*24*60*60*1000L);

					currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cuttent_date);
					lastDate = new SimpleDateFormat("yyyy-MM-dd").format(past_date);
					
					et_from_date.setText(sf.format(past_date));
					et_to_date.setText(sf.format(cuttent_date));
				}else{
					String NcurrentDate = et_to_date.getText().toString();
					String NlastDate = et_from_date.getText().toString();
					
					// Converts both fields to yyyy-MM-dd. The to date is passed as currentDate,
					// before lastDate, the from date.
					currentDate = formatDate(NcurrentDate);
					lastDate = formatDate(NlastDate);
				}

				// Set before the request. If an exception is thrown earlier on the first run, it
				// stays "" and onPostExecute shows the slow-connection toast.
				parentStatus = "true";
				
				if(parentStatus.equalsIgnoreCase("true")){
					m_dataSynchronizer.DS_GetStudentPersonalComments(schoolid,
							branchid, yearid, mStudentid, currentDate,
							lastDate);

				//Read Comment
				if(ImageAdapter.COMMENT.equals("") || ImageAdapter.COMMENT.equals("0"))
				{

				}
				else
				{
					// When the shared ImageAdapter.COMMENT counter is neither "" nor "0", the
					// server count is cleared and the counter is reset, so later fetches skip this
					// call.
					m_dataSynchronizer.DS_ClearNotificationCount(schoolid,mStudentid,branchid,yearid,"Comment");
					ImageAdapter.COMMENT = "0";
				}	
				}
				}catch (Exception e) {
					e.printStackTrace();
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed first, so the dialog closes on every outcome.
			m_progressDialog.dismiss();	
			// "" or "error" leads to the toast; "true" loads the rows; the two account statuses
			// send the user to StatusDialog.
			if(!parentStatus.equalsIgnoreCase("error") && !parentStatus.equals("")){
				if (parentStatus.equalsIgnoreCase("true")) {
					m_dbMgr.populateComment();
					getComments();			
				} else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
					// Setting firstTime to true and finishing leaves StatusDialog to handle the
					// logged-out state.
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(PersonalComment_Activity.this, StatusDialog.class);
					i.putExtra("status", "logout_pswd_change");
					startActivity(i);
					finish();
				}else if(parentStatus.equalsIgnoreCase("false"))				
				{
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					
					Intent i = new Intent(PersonalComment_Activity.this, StatusDialog.class);
					i.putExtra("status", "inactive");
					startActivity(i);
					finish();
				}
			}
			else {
				
				Toast.makeText(PersonalComment_Activity.this, "Personal comments can't fetched due to slow internet connection", Toast.LENGTH_SHORT).show();
			}
		}
		
		/**
		 * Adds each row from the database manager's list, builds the adapter and shows the
		 * no-records text when that list is empty.
		 */
		private void getComments() {
		
			for(int i= 0; i<m_dbMgr.mCommentList.size();i++)
			{
				mCommentList.add(m_dbMgr.mCommentList.get(i));
			}
			
			adapter = new CustomPersonallistAdapter(PersonalComment_Activity.this,"Comment");
			list.setAdapter(adapter);
			if(m_dbMgr.mCommentList.size()==0)
			{
				DisplayMsg();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);


		}
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the slide animation when leaving this screen.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
	
	@Override
	protected void onDestroy() {
		// Raises the shared flag so code watching it can stop its downloads.
		stopDownloading = true;
		super.onDestroy();
	}
	
	@Override
	protected void onStop() {
		stopDownloading = true;
		super.onStop();
	}
	
	//--------------------Method Creating Menu----------------------------
			public void menuTitleBar(View view)
			{
				// Both title-bar dialogs get the tapped view's width and height.
				DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(PersonalComment_Activity.this,view.getWidth(),view.getHeight());
				dialogMenuTitlebar.show();
			}

		//-------------------Method Creating Add Details--------------------------
		
			public void addTitleBar(View view)
			{
				DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(PersonalComment_Activity.this,view.getWidth(),view.getHeight());
				dialogAddTitlebar.show();
			}
			
}
