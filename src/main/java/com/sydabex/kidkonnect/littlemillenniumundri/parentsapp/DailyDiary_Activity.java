/*
 * Shows a student's diary entries fetched from a web service, either straight away in the RECENT
 * mode or, in the REPORT mode, after the parent picks a from and to date and presses search.
 * onCreate reads the CALL_TYPE extra, binds the views, prefills the range with the last 30 days
 * and wires both date fields to one DatePickerDialog, whose pick updateDisplay checks against
 * today and against the other field. ThreadClassForDiaryInfo shows a progress dialog, runs the
 * fetch off the UI thread, then turns the returned container into DiaryInformation objects in the
 * static mDiaryList and sets a fresh adapter on the list. Tapping a row passes that entry's fields
 * to DiaryDetailsActivity. searchClick lets Back return from the report results to the date form
 * before the screen closes.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * In this activity, parent can view Daily recent or Report Diaries.
 * <p>If callType is RECENT then diaries details are fetched from webservice right away and displayed in listview.</p>
 * <p>If callType is REPORT then the from & to date selection is shown; on search, diaries details are fetched from webservice and displayed in listview.</p>
 * <p><p>Diary details fetched are CategoryName,Addedon,Comment,PostedBy,Title,InfoURL,teacherPic.</p>
 * <p>When user clicks on any item from listview, it navigates to DiaryDetailsActivity screen to display the selected item's details.</p>
 * 
 */
public class DailyDiary_Activity extends Activity implements ICommonUtilities{
	
	TextView tv_header,tv_diary,tv_report,tv_diary_reason;
	EditText et_diary,et_from_date,et_to_date;
	Button btn_diary_search;
	TableLayout tbl_list;
	ListView list;
	CustomListAdapterFive adapter;
	RelativeLayout rel;
	
	String mStudentid = "", mCategoryName = "", mAddedon = "",
			mComment = "", mPostedBy = "", mTitle = "", parentStatus = "";
	String teacherPic = "";

	/**
	 * Created in bindUiElements, then cleared and refilled by each fetch; the list click handler
	 * indexes it directly by row position.
	 */
	public static ArrayList<DiaryInformation> mDiaryList;

	DataSynchronizer m_dataSynchronizer;
	DatabaseManager m_dbMgr;
	Typeface mTypeFace; 
	ProgressDialog m_progressDialog;
	CommunicationManager cmMgr;
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	
	/**
	 * True when the from-date field opened the picker and false for the to-date field;
	 * updateDisplay uses it to choose which field receives the picked date.
	 */
	boolean mdateFlag = true;
    /**
     * Set to 1 once a report search has swapped the form for the result list; onBackPressed swaps
     * back and resets it to 0.
     */
    private int searchClick=0;
	
	Intent readIntent;
	/**
	 * Expected to be "RECENT" or "REPORT"; the extra must be present, since callType.equals is
	 * called on it directly.
	 */
	String callType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_diary_activity);
		
		readIntent=getIntent();
		callType=readIntent.getStringExtra("CALL_TYPE");
			// Must run first: it finds the views and creates cmMgr, sharedPref and mDiaryList,
			// which the rest of onCreate uses.
			bindUiElements();

				Date cuttent_date = new Date();
				// 30*24*60*60 is 2,592,000 as an int; multiplying by 1000L makes the product long,
				// 2,592,000,000 ms, which would overflow int arithmetic.
				Date past_date = new Date(cuttent_date.getTime() - (30 * 24 * 60 * 60 * 1000L));

				// Same dd-MM-yyyy pattern that updateDisplay and formatDate parse back.
				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
				et_from_date.setText(sf.format(past_date));
				et_to_date.setText(sf.format(cuttent_date));

				// The recent view hides the date form and fetches at once; without a connection it
				// shows a toast and closes the screen.
				if (callType.equals("RECENT")) {
					tbl_list.setVisibility(View.GONE);
					tv_report.setText(R.string.diaryRecent);
					if (cmMgr.isOnline(this)) {
						new ThreadClassForDiaryInfo().execute();
					} else {
						Toast.makeText(
								DailyDiary_Activity.this,
								getString(R.string.str_networkError),
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}

				// The report view shows only the date form; the list appears after a search.
				if (callType.equals("REPORT")) {
					tbl_list.setVisibility(View.VISIBLE);
					list.setVisibility(View.GONE);
					tv_report.setText(R.string.diaryReport);
				}

		// Not focusable, so the fields can't be typed into; their text comes from the code above
		// or from the picker through updateDisplay.
		et_from_date.setFocusable(false);
		et_to_date.setFocusable(false);
		
		et_from_date.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is set after showDialog, which is enough because the date listener
				// fires only later, when the user confirms a date.
				showDialog(DATE_DIALOG_ID);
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
			public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
				
				mCategoryName = mDiaryList.get(pos).CategoryName;
				mAddedon = mDiaryList.get(pos).addedon;
				mComment = mDiaryList.get(pos).comment;
				mPostedBy = mDiaryList.get(pos).postedBy;
				mTitle = mDiaryList.get(pos).Title;
				teacherPic = mDiaryList.get(pos).URL;
				String diaryInfoURL  = mDiaryList.get(pos).DiaryInfoURL;

				Intent intent = new Intent(DailyDiary_Activity.this,
						DiaryDetailsActivity.class);
				intent.putExtra("mCategoryName", mCategoryName);
				intent.putExtra("mAddedon", mAddedon);
				intent.putExtra("mComment", mComment);
				intent.putExtra("mPostedBy", mPostedBy);
				intent.putExtra("mTitle", mTitle);
				intent.putExtra("InfoURL",diaryInfoURL);
				intent.putExtra("teacherPic", teacherPic);
				startActivity(intent);
			}
		});
		
		btn_diary_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Either field can be empty here, because updateDisplay clears a field when a date
				// after today is picked.
				if ( !(et_from_date.getText().toString().equals("")) && !(et_to_date.getText().toString().equals("")) ) {
					
					if (cmMgr.isOnline(DailyDiary_Activity.this)) {
						new ThreadClassForDiaryInfo().execute();
					} else {
						Toast.makeText(
								DailyDiary_Activity.this,
								getString(R.string.str_networkError),
								Toast.LENGTH_SHORT).show();
						finish();
					}
					
					// The views are swapped as soon as the task starts; the task fills the list
					// when it finishes.
					searchClick = 1;
					list.setVisibility(View.VISIBLE);
					tbl_list.setVisibility(View.GONE);
				}
				else {
					Toast.makeText(DailyDiary_Activity.this, getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The picker's first date is today; showDialog calls onCreateDialog only the first time,
		// so later opens reuse that dialog and its last picked date.
		final Calendar c = Calendar.getInstance();
	    mYear = c.get(Calendar.YEAR);
	    mMonth = c.get(Calendar.MONTH);
	    mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Stores the picked date and hands it to updateDisplay for checking and display.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
	
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear=year;
			mMonth=monthOfYear;
			mDay=dayOfMonth;
			updateDisplay();
		}
	};
	
	private void updateDisplay() { 
		 // Calendar months start at 0, so add 1 and pad to two digits: month index 2 becomes 3 and
		 // then "03", and day 5 becomes "05".
		 int m_MMonth = mMonth + 1;
		 String m_Year = "" + mYear;
	     String  m_Month,m_Day;
	     if(m_MMonth <= 9)
	    	 m_Month = "0" + m_MMonth;
	     else
	    	 m_Month = String.valueOf(m_MMonth);
	     
	     if(mDay <= 9)
	    	 m_Day = "0" + mDay;
	     else
	    	 m_Day = String.valueOf(mDay);
	     
	     String date = "" + m_Day + "-" + m_Month + "-" + m_Year;
	     
	     Log.e("date", date);
	     
	     /* Date Validations */
	     
	     Calendar cal = Calendar.getInstance();
	     // Setting year, month and day keeps the current time of day; formatting then parsing on
	     // the next lines drops it, so day_valid is today's midnight.
	     cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

	     DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
         try {
             Date day_entered = df.parse(date.toString());
             Date day_valid = df.parse(df.format(cal.getTime()));  // valid date
             
             Log.e("date entered:" + day_entered, "date valid:" + day_valid);
             
             // Only dates after today are rejected; today itself parses to the same midnight as
             // day_valid and passes.
             if (day_entered.after(day_valid)) {
            	 Toast msg = Toast.makeText(DailyDiary_Activity.this, "Please check the date", Toast.LENGTH_LONG);
     			 msg.show();

     			 if(mdateFlag)
     				 et_from_date.setText("");
     			 else
     				 et_to_date.setText("");
     		 	} 
     		else {
     				if (mdateFlag)
     					et_from_date.setText(date);
     				else
     					et_to_date.setText(date);
     			}

     			// The order check runs only once both fields hold a date; equal dates are allowed,
     			// and a disabled search button is enabled again only by a later pick that makes
     			// the range valid.
     			if (!(et_from_date.getText().toString().equals(""))
     					&& !(et_to_date.getText().toString().equals(""))) {
     				
     				Date fromDate = df.parse(et_from_date.getText().toString());
     		        Date toDate = df.parse(et_to_date.getText().toString());
     				
     				if (toDate.before(fromDate)) {
     					Toast msg = Toast.makeText(DailyDiary_Activity.this,
     							"To Date should be greater than from date",
     							Toast.LENGTH_LONG);
     					msg.show();

     					btn_diary_search.setEnabled(false);
     					btn_diary_search.setClickable(false);
     				} else {
     					btn_diary_search.setEnabled(true);
     					btn_diary_search.setClickable(true);
     				}
     			}
		} catch (ParseException e1) {
			// A parse failure is only logged; the fields and the button keep their current state.
			e1.printStackTrace();
		}

	}
	
	private int mYear, mMonth, mDay;
    static final int DATE_DIALOG_ID = 0;
    
    @Override
	protected Dialog onCreateDialog(int id) {

	    switch (id) {
	    case DATE_DIALOG_ID:
	        // Any other id returns null, so no dialog is shown for it.
	        return new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);
	    }
	    return null;
	}
    
    /**
     * The progress dialog opens in onPreExecute, doInBackground does the network calls, and
     * onPostExecute closes the dialog and fills or replaces the list on the UI thread.
     */
    private class ThreadClassForDiaryInfo extends AsyncTask<Void, Void, Void> {
		String temp_studentId = "invalid";
		/**
		 * Stays null if the fetch throws; onPostExecute then shows an empty container instead.
		 */
		XmlObjectContainer diaryContainer = null;
		
		@Override
		protected void onPreExecute() {
				// Indeterminate and not cancelable, so the screen is blocked until onPostExecute
				// dismisses it.
				m_progressDialog = ProgressDialog.show(
						DailyDiary_Activity.this,
						getString(R.string.str_loading),
						getString(R.string.str_please_wait), true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Each id falls back to "0" when it is missing from the preferences.
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				mStudentid = sharedPref.getString("StudentId", "0");
				String currentDate = null;
				String lastDate = null;

				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

				// This check passes when either field holds text. The to-date is sent as the upper
				// bound and the from-date as the lower one.
				if (!(et_from_date.getText().toString().equals(""))
						|| !(et_to_date.getText().toString().equals(""))) {
					String NcurrentDate = et_to_date.getText().toString();
					String lastDateS = et_from_date.getText().toString();

					// formatDate turns dd-MM-yyyy into the yyyy-MM-dd form sent to the service, or
					// returns "" for an empty or unparsable field.
					currentDate = formatDate(NcurrentDate);
					lastDate = formatDate(lastDateS);
				}
				else {
					Date cuttent_date = new Date();
					// 90*24*60*60 is 7,776,000 as an int; the 1000L factor gives 7,776,000,000 ms
					// as a long.
					Date past_date = new Date(cuttent_date.getTime() - (90 * 24 * 60 * 60 * 1000L));

					currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cuttent_date);
					 lastDate = new SimpleDateFormat(
								"yyyy-MM-dd").format(past_date);

					et_from_date.setText(sf.format(past_date));
					et_to_date.setText(sf.format(cuttent_date));
				}

				parentStatus = "true";
				if (parentStatus.equalsIgnoreCase("true")) {
					
					// The upper bound (to-date) is passed before the lower bound (from-date); the
					// diary notification count is cleared only after the fetch returns without
					// throwing.
					diaryContainer = m_dataSynchronizer.DS_GetStudentDiary(schoolid, branchid,yearid, mStudentid, currentDate, lastDate);
					
					m_dataSynchronizer.DS_ClearNotificationCount(schoolid,mStudentid, branchid, yearid,"Diary");
				} 
			} catch (Exception e) {
				// Any failure is only logged, so onPostExecute still runs with whatever state was
				// reached.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			if (m_progressDialog.isShowing())
				m_progressDialog.dismiss();

			// parentStatus picks the outcome: error or empty shows a toast, "true" fills the list,
			// and a password change or "false" resets the firstTime flag and opens StatusDialog
			// before closing.
			if (parentStatus.equalsIgnoreCase("error") || parentStatus.equals("")) {
				Toast.makeText(
						DailyDiary_Activity.this,
						"Diaries not fetched due to slow internet connection",
						Toast.LENGTH_SHORT).show();
			} 
			else if (parentStatus.equalsIgnoreCase("true")) {
				if (diaryContainer != null) {
					getDiary(diaryContainer);
				} else {
					getDiary(new XmlObjectContainer());
				}
			} 
			else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
				// commit writes synchronously, so the flag is stored before StatusDialog starts.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();

				Intent i = new Intent(DailyDiary_Activity.this,
						StatusDialog.class);
				i.putExtra("status", "logout_pswd_change");
				startActivity(i);
				finish();

			} 
			else if (parentStatus.equalsIgnoreCase("false")) {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();

				Intent i = new Intent(DailyDiary_Activity.this,
						StatusDialog.class);
				i.putExtra("status", "inactive");
				startActivity(i);
				finish();
			}
		}

		/**
		 * Clears mDiaryList and hides the heading, then copies each container object into a
		 * DiaryInformation by key; the comment comes from "Column1", DiaryInfoURL from "imgurl"
		 * and URL from "photoURL".
		 */
		private void getDiary(XmlObjectContainer container) {
			
			mDiaryList.clear();
			tv_report.setVisibility(View.GONE);
			int i = container.getNumObjects();
			Log.e("diary size", "="+i);
			
			// With no objects, the no-records message is shown and the list stays empty.
			if(i ==0)
				DisplayMsg();
			else {
				for (int j = 0; j < container.getNumObjects(); j++) {
					DiaryInformation localDiary = new DiaryInformation();
		
					localDiary.diaryid = container
							.getObjectItemForGivenObjectIndex(j).get("diaryid");
					localDiary.CatID = container
							.getObjectItemForGivenObjectIndex(j).get("CatID");
					localDiary.CategoryName = container
							.getObjectItemForGivenObjectIndex(j).get("CategoryName");
					localDiary.Title = container
							.getObjectItemForGivenObjectIndex(j).get("Title");
					localDiary.addedon = container
							.getObjectItemForGivenObjectIndex(j).get("addedon");
					localDiary.staffid = container
							.getObjectItemForGivenObjectIndex(j).get("staffid");
					localDiary.classid = container
							.getObjectItemForGivenObjectIndex(j).get("classid");
					localDiary.divisionid = container
							.getObjectItemForGivenObjectIndex(j).get("divisionid");
					localDiary.comment = container
							.getObjectItemForGivenObjectIndex(j).get("Column1");
					localDiary.username = container
							.getObjectItemForGivenObjectIndex(j).get("classid");
					localDiary.status1 = container
							.getObjectItemForGivenObjectIndex(j).get("status1");
					localDiary.photoname = container
							.getObjectItemForGivenObjectIndex(j).get("photoname");
					localDiary.postedBy = container
							.getObjectItemForGivenObjectIndex(j).get("postedBy");
					
					localDiary.DiaryInfoURL = container
							.getObjectItemForGivenObjectIndex(j).get("imgurl");
					localDiary.URL = container
							.getObjectItemForGivenObjectIndex(j).get("photoURL");
					
					mDiaryList.add(localDiary);
				}
			}
			Log.e("mDiaryListSize", "" + mDiaryList.size());

			// The adapter is rebuilt even when nothing was fetched, so rows from an earlier search
			// don't remain on screen.
			adapter = new CustomListAdapterFive(DailyDiary_Activity.this, "Diary");
			list.setAdapter(adapter);

		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
    
    /**
     * Replaces the heading text with the no-records string and shows it; onBackPressed puts the
     * report heading back.
     */
    public void DisplayMsg() {
		
		tv_report.setText(getString(R.string.str_no_records));
		tv_report.setVisibility(View.VISIBLE);
	}
    
    /**
     * Converts dd-MM-yyyy to yyyy-MM-dd: day 05, month 03 and a year y come back as y-03-05; on a
     * ParseException the empty catch leaves the result as "".
     */
    private String formatDate(String dateString)
	{
		String s = "";
		
		try 
		{
			 SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
			 Date d = sd.parse(dateString);
			 SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
			 s = sd1.format(d);
		} 
		catch (ParseException e) {
		
		}
		
		return s;
	}

	@Override
	public void bindUiElements() {
		
		// One font loaded from assets is applied to each text view and button below.
		mTypeFace = Typeface.createFromAsset(this.getAssets(),"fonts/calibri.ttf");
		
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		
		tv_diary = (TextView) findViewById(R.id.tv_diary);
		tv_diary.setTypeface(mTypeFace);
		
		et_diary = (EditText) findViewById(R.id.et_diary);
		et_diary.setTypeface(mTypeFace);
		
		et_from_date = (EditText) findViewById(R.id.et_from_date);
		et_from_date.setTypeface(mTypeFace);
		
		et_to_date = (EditText) findViewById(R.id.et_to_date);
		et_to_date.setTypeface(mTypeFace);
		
		btn_diary_search = (Button) findViewById(R.id.btn_attendance_search);
		btn_diary_search.setTypeface(mTypeFace);
		
		tv_report = (TextView) findViewById(R.id.tv_report);
		tv_report.setTypeface(mTypeFace);
		tv_report.setVisibility(View.GONE);
		
		tbl_list = (TableLayout) findViewById(R.id.tbl_list);
		
		list=(ListView)findViewById(R.id.list1);
		
		// A new list is made each time bindUiElements runs, so each new instance of this screen
		// replaces the shared static list.
		mDiaryList = new ArrayList<DiaryInformation>();
		
		m_dataSynchronizer = new DataSynchronizer(this);
		m_dbMgr = DatabaseManager.getInstance(this);
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
		cmMgr = new CommunicationManager(this);
		
		ImageAdapter.DIARY = "";
		
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft,null,Config.drawableRight, null);   
	}
	
	@Override
	public void onBackPressed() {
		
		// After a report search, Back returns to the date form instead of leaving; otherwise the
		// screen closes with the slide animation.
		if(searchClick ==1){
			searchClick = 0;
			tbl_list.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			tv_report.setText(R.string.diaryReport);
		}
		else{
			finish();
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}
}
