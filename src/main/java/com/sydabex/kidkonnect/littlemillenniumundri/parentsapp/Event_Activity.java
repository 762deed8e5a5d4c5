/*
 * Shows a student's events for a chosen date range by fetching them from a SOAP web service and
 * listing them, and opens a detail screen when a row is tapped. onCreate binds the views, fills
 * the range with the past 365 days, and in "RECENT" mode starts a fetch straight away. The date
 * fields open a picker whose choice updateDisplay checks before the search button starts another
 * fetch. Each fetch is a ThreadClassForEvent: it clears the shared arr* lists, parses the reply
 * into them in document order, then sets a CustomEventAdapter that reads those lists by row
 * position.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Event_Activity extends Activity implements ICommonUtilities{

	DataSynchronizer m_dataSynchronizer;
	CommunicationManager cmMgr;
	DatabaseManager m_dbMgr;
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	
	/**
	 * These are parallel lists: index i in each one describes the same event, because the parser
	 * appends to them in document order. The adapter counts rows by arrTitle and the item click
	 * reads every list at the same position, so they are cleared and filled together.
	 */
	ArrayList<String> arrEventId;
	ArrayList<String> arrTitle;
	ArrayList<String> arrCatId;
	ArrayList<String> arrDescription;
	ArrayList<String> arrCategoryName;
	ArrayList<String> arrAddedOn;
	ArrayList<String> arrStartEvent;
	ArrayList<String> arrEndEvent;
	ArrayList<String> arrPostedBy;
	
	/**
	 * The m* strings hold the tapped row's fields until they are put on the detail intent.
	 * parentStatus carries a fetch's outcome from doInBackground to the branches in onPostExecute.
	 */
	String callType, mStudentid = "", mCategoryName = "", mAddedon = "", mComment = "", 
			mPostedBy = "", mTitle = "", mStartEvent = "", mEndEvent = "",parentStatus = "";
	Intent readIntent;
	EditText et_from_date, et_to_date,et_comment_search;
	Button btn_comment_search;
	ListView list;
	TextView tv_commentForm, tv_comment_reason, tv_diary_list, tv_report;
	ArrayList<NewsAndEventInformation> mEventList;
	CustomListAdapterFive adapter;
	
	ProgressDialog m_progressDialog;

	Typeface mTypeFace;
	TableLayout tbl_list;
	RelativeLayout rel;
	/**
	 * Chooses which field the picker fills: true for the from-date, false for the to-date. The two
	 * click listeners set it.
	 */
	boolean mdateFlag = true;

	/**
	 * Passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	static final int DATE_DIALOG_ID = 0;

	/**
	 * The picker's date: today when the activity is created, then whatever onDateSet last stored.
	 * onCreateDialog reads these values when it builds the picker.
	 */
	private int mYear, mMonth, mDay;
	/**
	 * Set to 1 once a search runs, so the next back press returns to the table view instead of
	 * closing the screen.
	 */
	private int searchClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the framework throws. The
		// custom header is applied after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.daily_diary_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);

		readIntent = getIntent();
		// Selects the mode. "RECENT" fetches at once and hides the table. "REPORT" shows the table
		// and hides the list until a search is made.
		callType = readIntent.getStringExtra("CALL_TYPE");

		bindUiElements();

		// The lists are re-created in bindUiElements, so this clear leaves them already empty.
		// Each new search clears the arr* lists before it fills them again.
		mEventList.clear();

		Date cuttent_date = new Date();
		DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
		// 365L makes the product a long: 365*24*60*60*1000 = 31,536,000,000 ms, which is far past
		// the int limit of about 2.1 billion and would wrap if computed in int.
		Date past_date = new Date(cuttent_date.getTime() - (365L * 24 * 60 * 60 * 1000));
		et_from_date.setText(sf.format(past_date));
		et_to_date.setText(sf.format(cuttent_date));

		// callType comes straight from the intent extra, so launching without "CALL_TYPE" throws
		// a NullPointerException here.
		if (callType.equals("RECENT")) {
			// With no connection the screen shows a toast and closes rather than waiting.
			if (cmMgr.isOnline(this)) {
				new ThreadClassForEvent().execute();
			} else {
				Toast.makeText(this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
				finish();
			}
			tbl_list.setVisibility(View.GONE);
		}

		if (callType.equals("REPORT")) {
			tbl_list.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		}

		// Without focus, a tap runs the click listener and opens the picker instead of the
		// keyboard, so the text only changes through updateDisplay.
		et_from_date.setFocusable(false);
		et_to_date.setFocusable(false);

		et_from_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set right after showDialog. onDateSet only runs later, when the user
				// picks a date, so updateDisplay sees the right field.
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
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				
				// pos is a row of CustomEventAdapter, whose rows follow the same indexes as these
				// lists.
				mCategoryName = arrCategoryName.get(pos);
				mAddedon = arrAddedOn.get(pos);
				mComment = arrDescription.get(pos);
				mPostedBy = arrPostedBy.get(pos);
				mTitle = arrTitle.get(pos);
				mStartEvent = arrStartEvent.get(pos);
				mEndEvent = arrEndEvent.get(pos);
				
				Intent intent = new Intent(Event_Activity.this, 
						EventDetailsActivity.class);
				intent.putExtra("mCategoryName", mCategoryName);
				intent.putExtra("mAddedon", mAddedon);
				intent.putExtra("mComment", mComment);
				intent.putExtra("mPostedBy", mPostedBy);
				intent.putExtra("mTitle", mTitle);
				intent.putExtra("mStartEvent", mStartEvent);
				intent.putExtra("mEndEvent", mEndEvent);
				// mStartTime is sent with the same full start string as mStartEvent.
				intent.putExtra("mStartTime", mStartEvent);
				startActivity(intent);
			}
		});

		btn_comment_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both fields must be filled. updateDisplay empties a field when a future date is
				// picked, so that case ends up in the else branch.
				if (!et_from_date.getText().toString().equals("")
						&& !et_to_date.getText().toString().equals("")) {

					if (cmMgr.isOnline(Event_Activity.this)) {
						new ThreadClassForEvent().execute();
					} else {
						Toast.makeText(Event_Activity.this, getString(R.string.str_networkError), 
								Toast.LENGTH_SHORT).show();
						finish();
					}
					// The list is switched back on here because onBackPressed and "REPORT" mode
					// may have hidden it.
					searchClick = 1;
					list.setVisibility(View.VISIBLE);
					tbl_list.setVisibility(View.GONE);
				} else {
					Toast.makeText(Event_Activity.this, getString(R.string.msg_select_date),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Stores the picked date and leaves formatting and checks to updateDisplay. monthOfYear is
	 * zero-based, as in Calendar.
	 */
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

	private void updateDisplay() {

		String date;
		String m_Day;
		String m_Month;
		// Calendar months start at 0, hence the +1. For example, mMonth 2 and mDay 5 give month
		// "03" and day "05", so the text is "05-03-" followed by the year.
		int m_MMonth = mMonth + 1;
		String m_Year = mYear + "";

		if (m_MMonth <= 9) {

			m_Month = "0" + m_MMonth;
		} else {
			m_Month = String.valueOf(m_MMonth);
		}

		if (mDay <= 9) {
			m_Day = "0" + mDay;
		} else {
			m_Day = String.valueOf(mDay);
		}

		date = m_Day + "-" + m_Month + "-" + m_Year;

		// Entered Date Management
		Calendar cal = Calendar.getInstance();
		// Sets today's own fields back onto itself; the format and parse round trip for day_valid
		// below is what drops the time of day, so an entered date that is today passes the after()
		// check.
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));

		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");

		try {
			Date day_entered = df.parse(date);
			Date day_valid = df.parse(df.format(cal.getTime()));

			// after() is strict, so today is accepted and only a later day is rejected. The
			// rejected field is emptied, which blocks the search.
			if (day_entered.after(day_valid)) {

				Toast msg = Toast.makeText(Event_Activity.this, "Please Check the date",
						Toast.LENGTH_LONG);
				msg.show();

				if (mdateFlag)
					et_from_date.setText("");
				else
					et_to_date.setText("");

			} else {
				if (mdateFlag)
					et_from_date.setText(date);
				else
					et_to_date.setText(date);
			}

			// The range check needs both dates. If the to-date is before the from-date, say 01
			// against 10 in the same month, the search button is disabled until a later pick puts
			// the dates back in order.
			if (!et_from_date.getText().toString().equals("")
					&& !et_to_date.getText().toString().equals("")) {

				Date fromDate = df.parse(et_from_date.getText().toString());
				Date toDate = df.parse(et_to_date.getText().toString());

				if (toDate.before(fromDate)) {
					Toast msg = Toast.makeText(Event_Activity.this,
							"To Date should be greater than from date", Toast.LENGTH_LONG);
					msg.show();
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

	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog; any other id returns null.
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener,
					mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * Puts the "no records" text in tv_report; it is used when a fetch or copy yields no events.
	 */
	public void DisplayMsg() {

		tv_report.setText(getString(R.string.str_no_records));
	}

	/**
	 * Turns the dd-MM-yyyy text of the form fields into yyyy-MM-dd for the service, so
	 * "07-04-yyyy" becomes "yyyy-04-07". If parsing fails it returns "", and that empty string is
	 * sent as the date.
	 */
	private String formatDate(String dateString) {
		String s = "";

		try {
			SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
			Date d = sd.parse(dateString);
			SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
			s = sd1.format(d);

		} catch (ParseException ex) {

		}

		return s;

	}

	@Override
	public void onBackPressed() {

		// After a search, back restores the table view and resets the flag, so a second back press
		// closes the screen.
		if (searchClick == 1) {
			searchClick = 0;
			tbl_list.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
		} else {
			finish();
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}
	
	@Override
	public void bindUiElements() {
		// Creates every list, manager and preference handle the rest of the class uses. onCreate
		// calls it right after setContentView, because findViewById needs the layout in place and
		// the listeners need the lists.
		mTypeFace  = Typeface.createFromAsset(getAssets(),"fonts/calibri.ttf");
		et_from_date = (EditText) findViewById(R.id.et_from_date);
		et_from_date.setTypeface(mTypeFace);
		et_to_date = (EditText) findViewById(R.id.et_to_date);
		et_to_date.setTypeface(mTypeFace);
		btn_comment_search = (Button) findViewById(R.id.btn_attendance_search);
		btn_comment_search.setTypeface(mTypeFace);
		tv_report = (TextView) findViewById(R.id.tv_report);
		tv_report.setTypeface(mTypeFace);
		tv_report.setText("");
		tbl_list = (TableLayout) findViewById(R.id.tbl_list);
		list = (ListView) findViewById(R.id.list1);
		
		// The list's layout params are replaced in code: it fills its parent with a 15-pixel top
		// margin and has no dividers.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		params.topMargin = 15;
		list.setLayoutParams(params);
		list.setDivider(null);
		list.setDividerHeight(0);
		mEventList = new ArrayList<NewsAndEventInformation>();
		
		m_dataSynchronizer = new DataSynchronizer(this);
		m_dbMgr = DatabaseManager.getInstance(this);
		// This preference file supplies the school, branch, year and student ids that
		// doInBackground sends.
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), MODE_PRIVATE);
		cmMgr = new CommunicationManager(this);
		ImageAdapter.EVENT = "";
		arrEventId = new ArrayList<String>();
		arrTitle = new ArrayList<String>();
		arrCatId = new ArrayList<String>();
		arrDescription = new ArrayList<String>();
		arrCategoryName = new ArrayList<String>();
		arrAddedOn = new ArrayList<String>();
		arrStartEvent = new ArrayList<String>();
		arrEndEvent = new ArrayList<String>();
		arrPostedBy = new ArrayList<String>();
	}
	
	public void menuTitleBar(View view) 
	{
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar (this, view.getWidth(), view.getHeight());	
		dialogMenuTitlebar.show();
		
	}
	
	public void addTitleBar (View view)
	{
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar (this, view.getWidth(), view.getHeight());	
		dialogAddTitlebar.show();
	}
	
	/**
	 * One fetch runs per instance: onPreExecute and onPostExecute run on the UI thread and
	 * doInBackground on a worker thread. Each search creates a new instance, since an AsyncTask
	 * can only run once.
	 */
	private class ThreadClassForEvent extends AsyncTask<Void, Void, Void>
	{
		String temp_studentId = "invalid";
		
		@Override
		protected void onPreExecute() 
		{
			// The old rows and "no records" go before the new ones are parsed; the list drops its
			// adapter until onPostExecute sets a new one, so it never lays out rows that are gone.
			list.setAdapter(null);
			tv_report.setText("");
			arrEventId.clear();
			arrTitle.clear();
			arrCatId.clear();
			arrDescription.clear();
			arrCategoryName.clear();
			arrAddedOn.clear();
			arrStartEvent.clear();
			arrEndEvent.clear();
			arrPostedBy.clear();
			// The dialog is indeterminate and cannot be cancelled (the true and false arguments).
			// onPostExecute dismisses it.
			m_progressDialog = ProgressDialog.show(Event_Activity.this, "Loading.....", "Please wait", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// "0" is sent for any id that was never stored.
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				mStudentid = sharedPref.getString("StudentId", "0");
				
				String NcurrentDate;
				String NlastDate;
				String currentDate;
				String lastDate;
				
				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
				// When both fields are empty, it falls back to the same one-year range that
				// onCreate uses. Otherwise the field text is converted by formatDate.
				if (et_from_date.getText().toString().equals("")
						&& et_to_date.getText().toString().equals(""))
				{
					Date cuttent_date = new Date();
					Date past_date = new Date(cuttent_date.getTime() - (365L * 24 * 60 * 60 * 1000));
					currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cuttent_date);
					lastDate = new SimpleDateFormat("yyyy-MM-dd").format(past_date);
					et_from_date.setText(sf.format(past_date));
					et_to_date.setText(sf.format(cuttent_date));
				} else 
				{
					NcurrentDate = et_to_date.getText().toString();
					NlastDate = et_from_date.getText().toString();

					currentDate = formatDate(NcurrentDate);
					lastDate = formatDate(NlastDate);
				}
				
				// If an exception is thrown before this point on the first fetch, parentStatus is
				// still "", and onPostExecute shows the slow-connection toast.
				parentStatus = "true";
				if (parentStatus.equalsIgnoreCase("true")) 
				{
					// LinkedHashMap keeps insertion order, so the parameters reach SoapHelper in
					// exactly this order.
					LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
					parameters.put("schoolid", schoolid);
					parameters.put("branchid", branchid);
					parameters.put("yearid", yearid);
					parameters.put("studentid", mStudentid);
					parameters.put("Sdate", lastDate);
					parameters.put("Edate", currentDate);
					
					SoapHelper soapHelper = new SoapHelper ();
					// The returned int is the first parser event. The parse method reads the rest
					// of the reply through the static SoapHelper.xmlPullParser.
					int event = soapHelper.getSoapRequest("http://tempuri.org/", "mobile_GetStudentEvent",
							"http://webservice.example/mobile/attendance.asmx",
							"http://tempuri.org/mobile_GetStudentEvent", parameters);
					parsing_METHOD_GET_MOBILE_STUDENT_EVENT(event);
					// The unread count for "Events" is cleared only after the reply has been
					// parsed.
					m_dataSynchronizer.DS_ClearNotificationCount(schoolid, mStudentid, branchid, yearid, "Events");
				}
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
				return null;	
		}
		
		@Override
		protected void onPostExecute(Void result) {

			// The dialog is dismissed only if it is still showing.
			if (m_progressDialog.isShowing()) 
			{
				m_progressDialog.dismiss();
			}

				if (parentStatus.equalsIgnoreCase("error") 
						|| parentStatus.equals("")) 
				{
					Toast.makeText(Event_Activity.this, "Events not fetched due to slow internet connection", Toast.LENGTH_SHORT).show();
				}

				else if (parentStatus.equalsIgnoreCase("true")) 
				{
					
					// An empty result shows the "no records" text, and an adapter with zero rows
					// is still set.
					if (arrEventId.size() == 0) {
						
						DisplayMsg();
					}
					
					CustomEventAdapter customEventAdapter = new CustomEventAdapter();
					list.setAdapter(customEventAdapter);
					
				} else if (parentStatus
						.equalsIgnoreCase("password has been changed.")) 
				{
					// Both account outcomes, "password has been changed." and "false", set
					// firstTime, open StatusDialog with a matching status, and close this screen.
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(Event_Activity.this, StatusDialog.class);
					i.putExtra("status", "logout_pswd_change");
					startActivity(i);
					
					finish();
				} 
				
				else if (parentStatus.equalsIgnoreCase("false")) 
				{
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(Event_Activity.this, StatusDialog.class);
					i.putExtra("status", "inactive");
					startActivity(i);
					
					finish();
				}
		}
		
		/**
		 * Walks the reply until END_DOCUMENT. Text from TEXT events builds up from the last start
		 * tag, and on each end tag with a known name it is appended to the matching list. Names
		 * are case-sensitive, so "description", "addedon" and "postedBy" must match exactly.
		 */
		private void parsing_METHOD_GET_MOBILE_STUDENT_EVENT(int event) 
		{
			String current ="", text = "";
			while (event != XmlPullParser.END_DOCUMENT) 
			{
				switch (event) {
				case XmlPullParser.START_TAG:
					current = SoapHelper.xmlPullParser.getName();
					text = "";
					break;
				case XmlPullParser.TEXT:
					text += SoapHelper.xmlPullParser.getText();
					break;
				case XmlPullParser.END_TAG:
					// Each field is taken when its element ends, so an empty element adds "" and
					// text between elements (whitespace before the next start tag) adds nothing.
					current = SoapHelper.xmlPullParser.getName();
					if (current.equals("EventID")) 
					{
						arrEventId.add(text);
					}
					if (current.equals("Title")) 
					{
						arrTitle.add(text);
					}
					if (current.equals("CatID")) 
					{
						arrCatId.add(text);
					}
					if (current.equals("description")) 
					{
						arrDescription.add(text);
					}
					if (current.equals("CategoryName")) 
					{

						arrCategoryName.add(text);
					}
					if (current.equals("addedon")) 
					{
						arrAddedOn.add(text);
					}
					if (current.equals("StartEvent")) 
					{
						arrStartEvent.add(text);
					}
					if (current.equals("EndEvent")) 
					{
						arrEndEvent.add(text);
					}
					if (current.equals("postedBy")) 
					{
						arrPostedBy.add(text);
					}
					break;
				}

				// If next() throws, the reply is unreadable from there on and the loop ends.
				try {
					event = SoapHelper.xmlPullParser.next();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					event = XmlPullParser.END_DOCUMENT;
				} catch (IOException e) {
					e.printStackTrace();
					event = XmlPullParser.END_DOCUMENT;
				}

			}//end: while
			
			// The static parser is cleared after the loop, so the next request has to set it again
			// in SoapHelper.
			SoapHelper.xmlPullParser = null;
			
		}
		
		/**
		 * Appends every entry of m_dbMgr.mEventList to mEventList without clearing it first, then
		 * shows the entries with a CustomListAdapterFive.
		 */
		private void getNewsAndEvent() 
		{
			for (int i = 0; i < m_dbMgr.mEventList.size(); i++) 
			{
				mEventList.add(m_dbMgr.mEventList.get(i));
			}
			adapter = new CustomListAdapterFive(Event_Activity.this, "EventAndNews");
			list.setAdapter(adapter);

			if (m_dbMgr.mEventList.size() == 0) 
			{
				DisplayMsg();
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
	}
	
	/**
	 * Rows are counted by arrTitle, and the start time, title and poster are read from the other
	 * lists at the same position.
	 */
	class CustomEventAdapter extends BaseAdapter
	{
		/**
		 * The inflater is fetched once, when the adapter is constructed.
		 */
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
		Holder holder; 
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new row is inflated only when there is none to reuse; a reused row gets its cached
			// views back from its tag.
			if (convertView == null) 
			{
				convertView = layoutInflater.inflate(R.layout.row_event, parent, false);
				holder = new Holder();
				holder.viewLine1 = convertView.findViewById(R.id.viewLine1);
				holder.tvEventDate = (TextView) convertView.findViewById(R.id.tvEventDate);
				holder.tvEventTime = (TextView) convertView.findViewById(R.id.tvEventTime);
				holder.tvEventName = (TextView) convertView.findViewById(R.id.tvEventName);
				holder.tvInvitedBy = (TextView) convertView.findViewById(R.id.tvInvitedBy);
				convertView.setTag(holder);
			} else 
			{
				holder = (Holder) convertView.getTag();
			}
			
			// The first row hides viewLine1.
			if (position == 0) 
			{
				holder.viewLine1.setVisibility(View.GONE);
			}
			
			// The start string must have at least six space-separated tokens. The first four,
			// joined with spaces, become the date, and tokens five and six, joined with no space,
			// become the time, so "a b c d 10:00 AM" shows "a b c d" and "10:00AM".
			String[] arrDateTimeStart = arrStartEvent.get(position).split(" ");
			holder.tvEventDate.setText(arrDateTimeStart[0] + " " + arrDateTimeStart[1] + " " 
			+ arrDateTimeStart[2] +" " + arrDateTimeStart[3]);
			
			holder.tvEventTime.setText(arrDateTimeStart[4] + arrDateTimeStart[5]);
			holder.tvEventName.setText(arrTitle.get(position));
			holder.tvInvitedBy.setText("Invited by - " + arrPostedBy.get(position));
			
			return convertView;
		}

		@Override
		public int getCount() {
			return arrTitle.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the row's title string.
			return arrTitle.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Caches a row's child views so that getView does not search for them again when the row
		 * is reused.
		 */
		private class Holder
		{
			View viewLine1;
			TextView tvEventDate;
			TextView tvEventTime;
			TextView tvEventName;
			TextView tvInvitedBy;
		}
	}
	
}
