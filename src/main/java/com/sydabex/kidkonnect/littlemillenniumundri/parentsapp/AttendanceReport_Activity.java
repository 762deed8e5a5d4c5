/*
 * Shows a student's attendance, fetching at once for a recent view or after the parent picks a
 * date range on a report form, depending on the CALL_TYPE extra. Both date fields share one
 * date-picker dialog, whose callback writes to the from or the to field according to mdateFlag,
 * rejects future dates and disables search when the range is reversed. Each fetch runs
 * ThreadClassForStudentAttendance, which reads ids from shared preferences, asks DataSynchronizer
 * to fetch records for the range, then copies DatabaseManager's attendance list into the list
 * adapter. bindUiElements must run before any listener or task fires, since they all use the views
 * and helpers it sets up.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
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

@SuppressLint("SimpleDateFormat")
public class AttendanceReport_Activity extends Activity implements
		ICommonUtilities {
	/**
	 * Date last chosen in the picker, seeded with today at the end of onCreate and used as the
	 * dialog's starting date; the month is zero-based as in Calendar, so updateDisplay adds one
	 * before formatting.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Target of the next picked date: true for the from field, false for the to field. The click
	 * listener sets it right after showDialog, which is still before the picker callback, since
	 * that fires only when the user confirms.
	 */
	boolean mdateFlag = true;
	/**
	 * Set to 1 by a search click so that DisplayMsg shows the no-records text for that search;
	 * DisplayMsg resets it to 0.
	 */
	private int searchClick = 0;
	Intent readIntent;
	/**
	 * "RECENT" hides the form and fetches at once; "REPORT" shows the form and waits for a search.
	 */
	String callType;
	Typeface mTypeFace;
	EditText et_from_date, et_to_date, et_reason;
	TextView tv_to_date, tv_reason, tv_from_date, tv_report, tv_attendForm;
	ListView lv_list;
	DatabaseManager m_dbMgr;
	/**
	 * Activity-owned list of shown rows, refilled from DatabaseManager after each fetch.
	 */
	ArrayList<AttendanceInformation> mAttendanceList;
	CustomAttendanceAdapter adapter;
	TableLayout tbl_login;
	ImageView std_pic;
	Button btn_attendance_search, btn_Clickme, btnViewPrevious;
	DataSynchronizer m_dataSynchronizer;
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	CommunicationManager comMgr;
	ProgressDialog m_progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.attendance_report_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);

		readIntent = getIntent();
		callType = readIntent.getStringExtra("CALL_TYPE");

		bindUiElements();

		// Both fields start at today, so a RECENT fetch finds them filled, sets checkEditText to
		// true and requests only today.
		Date cuttent_date = new Date();
		Date past_date = cuttent_date;

		DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

		et_from_date.setText(sf.format(past_date));
		et_to_date.setText(sf.format(cuttent_date));

		// Offline, the activity closes after a toast because there is nothing to show.
		if (callType.equals("RECENT")) {
			tbl_login.setVisibility(View.GONE);

			if (comMgr.isOnline(AttendanceReport_Activity.this)) {
				new ThreadClassForStudentAttendance().execute();
			} else {
				Toast.makeText(AttendanceReport_Activity.this,
						getString(R.string.str_networkError), Toast.LENGTH_SHORT)
						.show();
				AttendanceReport_Activity.this.finish();
			}
		}

		if (callType.equals("REPORT")) {
			tbl_login.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);
			tv_report.setText(R.string.attandanceReport);
		}

		// Not focusable, so a tap goes to the click listener and opens the picker instead of the
		// keyboard.
		et_from_date.setFocusable(false);
		et_to_date.setFocusable(false);

		et_from_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showDialog builds the dialog through onCreateDialog only on first use and reuses
				// it after, so later openings start from the dialog's own last date.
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

		btn_attendance_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must hold text; updateDisplay blanks a field when a future date was
				// picked, which leads here to the select-date toast.
				if (!et_from_date.getText().toString().equals("")
						&& !et_to_date.getText().toString().equals("")) {
					if (comMgr.isOnline(AttendanceReport_Activity.this)) {
						new ThreadClassForStudentAttendance().execute();
					} else {
						Toast.makeText(AttendanceReport_Activity.this,
								getString(R.string.str_networkError),
								Toast.LENGTH_SHORT).show();
						AttendanceReport_Activity.this.finish();
					}
					// Set after execute, but it is read in onPostExecute, which runs later on the
					// main thread, so it is in place when DisplayMsg checks it.
					searchClick = 1;
					lv_list.setVisibility(View.VISIBLE);
					tbl_login.setVisibility(View.GONE);
				} else {
					Toast.makeText(AttendanceReport_Activity.this,
							getString(R.string.msg_select_date),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_Clickme.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AttendanceReport_Activity.this,
						CalendarView.class);
				startActivity(intent);
			}
		});

		btnViewPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Date cuttent_date = new Date();
				// One year back as 365 days of milliseconds: 1000 × 60 × 60 × 24 × 365 =
				// 31,536,000,000, above the int maximum of 2,147,483,647, so the long literal is
				// needed to keep the product from overflowing.
				Date past_date = new Date(cuttent_date.getTime()
						- (1000L * 60 * 60 * 24 * 365));

				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

				et_from_date.setText(sf.format(past_date));
				et_to_date.setText(sf.format(cuttent_date));
				// Both fields are now filled, so the task takes checkEditText as true and requests
				// this one-year range.
				if (comMgr.isOnline(AttendanceReport_Activity.this)) {
					new ThreadClassForStudentAttendance().execute();
				} else {
					Toast.makeText(AttendanceReport_Activity.this,
							getString(R.string.str_networkError),
							Toast.LENGTH_SHORT).show();
					AttendanceReport_Activity.this.finish();
				}
				// The report form gives way to the list, as after a search.
				lv_list.setVisibility(View.VISIBLE);
				tbl_login.setVisibility(View.GONE);
			}
		});

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Runs when the user confirms the picker; it stores the date and lets updateDisplay check it
	 * and write it to the field chosen by mdateFlag.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	private void updateDisplay() {
		// Pads month and day to two digits to match dd-MM-yyyy, e.g. mMonth 2 and mDay 7 become
		// "03" and "07".
		int m_MMonth = mMonth + 1;
		String m_Year = "" + mYear;
		String m_Month;
		String m_Day;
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
		String date = m_Day + "-" + m_Month + "-" + m_Year;

		Log.e("daye" + mDay, "month" + mMonth);
		// Today's date is formatted and parsed back, which drops the time of day, so picking today
		// does not count as after it.
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		Date day_entered;
		try {
			day_entered = df.parse(date);
			Date day_valid = df.parse(df.format(cal.getTime()));

			Log.e("date entered:" + day_entered, "date valid:" + day_valid);
			// A future date blanks the target field instead of keeping its previous value, so
			// search needs a new pick.
			if (day_entered.after(day_valid)) {
				Toast msg = Toast.makeText(AttendanceReport_Activity.this,
						"Please check the date", Toast.LENGTH_LONG);
				msg.show();
				if (mdateFlag) {
					et_from_date.setText("");
				} else {
					et_to_date.setText("");
				}
			} else {
				if (mdateFlag) {
					et_from_date.setText(date);
				} else {
					et_to_date.setText(date);
				}
			}

			// Cross-checks only when both fields are filled: a to date before the from date
			// disables search until a later pick restores the order, and equal dates pass.
			if (!et_from_date.getText().toString().equals("")
					&& !et_to_date.getText().toString().equals("")) {
				Date fromDate = df.parse(et_from_date.getText().toString());
				Date toDate = df.parse(et_to_date.getText().toString());
				if (toDate.before(fromDate)) {
					Toast msg = Toast.makeText(AttendanceReport_Activity.this,
							"Please check the date", Toast.LENGTH_LONG);
					msg.show();
					btn_attendance_search.setEnabled(false);
					btn_attendance_search.setClickable(false);
				} else {
					btn_attendance_search.setEnabled(true);
					btn_attendance_search.setClickable(true);
				}
			}

		} catch (ParseException e1) {
			// On a parse failure the fields keep whatever text was already written and the button
			// state is left unchanged.
			e1.printStackTrace();
		}
	}

	static final int DATE_DIALOG_ID = 0;

	/**
	 * Builds the picker for DATE_DIALOG_ID at the current mYear, mMonth and mDay; any other id
	 * yields null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
			break;
		}
		return dialog;
	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog and settles the range on the main
	 * thread, doInBackground fetches through DataSynchronizer, and onPostExecute dismisses the
	 * dialog and reloads the list from DatabaseManager.
	 */
	private class ThreadClassForStudentAttendance extends
			AsyncTask<Void, Void, Void> {
		/**
		 * True when the fields already held a range, so the request uses it; false when both were
		 * blank and have just been filled with a one-year span, in which case doInBackground
		 * builds its own last-30-days range.
		 */
		boolean checkEditText;

		@Override
		protected void onPreExecute() {
			m_progressDialog = ProgressDialog.show(
					AttendanceReport_Activity.this,
					getString(R.string.str_loading),
					getString(R.string.str_please_wait), true, false);
			// A "no records" from the last search does not stay over this one's rows; the report
			// form keeps its label.
			if (callType.equals("REPORT")) {
				tv_report.setText(R.string.attandanceReport);
			} else {
				tv_report.setText("");
			}
			// Only when both fields are blank; with one blank, checkEditText is true and
			// formatDate returns "" for that bound.
			if (et_from_date.getText().toString().equals("")
					&& et_to_date.getText().toString().equals("")) {
				Date cuttent_date = new Date();
				Date past_date = new Date(cuttent_date.getTime()
						- (1000L * 60 * 60 * 24 * 365));
				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");

				et_from_date.setText(sf.format(past_date));
				et_to_date.setText(sf.format(cuttent_date));
				checkEditText = false;
			} else {
				checkEditText = true;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Ids from the app's preference file; "0" is sent for any key that is absent.
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				String studentid = sharedPref.getString("StudentId", "0");

				String currentDate = "";
				String lastDate = "";

				// The field text is read here, off the main thread; onPreExecute has already
				// settled it.
				if (checkEditText) {
					String NcurrentDate = et_to_date.getText().toString();
					String NlastDate = et_from_date.getText().toString();

					currentDate = formatDate(NcurrentDate);
					lastDate = formatDate(NlastDate);
				} else {
					Date cuttent_date = new Date();
					Date past_date = new Date(cuttent_date.getTime()
							- (1000L * 60 * 60 * 24 * 30));

					currentDate = new SimpleDateFormat("yyyy-MM-dd")
							.format(cuttent_date);
					lastDate = new SimpleDateFormat("yyyy-MM-dd")
							.format(past_date);

				}
				m_dataSynchronizer
						.DS_GetStudentAttendance(schoolid, branchid, yearid,
								studentid, currentDate,
								lastDate);
				// A pending absentee count held in ImageAdapter.ABSEN is cleared on the server and
				// then set to "0" locally, so the clear is sent once per non-zero count.
				if (!ImageAdapter.ABSEN.equals("")
						&& !ImageAdapter.ABSEN.equals("0")) {
					m_dataSynchronizer.DS_ClearNotificationCount(schoolid,
							studentid, branchid, yearid, "Absentee");
					ImageAdapter.ABSEN = "0";
				}
			} catch (Exception e) {
				// A failure is only logged; onPostExecute still runs and shows whatever
				// DatabaseManager holds.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			m_progressDialog.dismiss();
			// Rows come from DatabaseManager's mAttendanceList after populateAttendance, not from
			// the web response directly.
			m_dbMgr.populateAttendance();
			getAttendance();
		}

		/**
		 * Copies each row into the activity's own list and sets a new adapter on every fetch; when
		 * there are no rows, DisplayMsg sets the heading text.
		 */
		private void getAttendance() {
			mAttendanceList.clear();
			for (int i = 0; i < m_dbMgr.mAttendanceList.size(); i++) {
				mAttendanceList.add(m_dbMgr.mAttendanceList.get(i));
			}

			adapter = new CustomAttendanceAdapter(AttendanceReport_Activity.this,
					mAttendanceList);
			lv_list.setAdapter(adapter);
			if (m_dbMgr.mAttendanceList.size() == 0) {
				DisplayMsg();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
		}
	}

	/**
	 * Reorders dd-MM-yyyy text into the yyyy-MM-dd form sent in the request; text that does not
	 * parse, including an empty field, yields "".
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

	/**
	 * Shows the no-records text for a recent view or right after a search, and the plain
	 * attendance heading otherwise. Resetting searchClick keeps a later empty result outside a
	 * search from showing it.
	 */
	public void DisplayMsg() {
		if (callType.equals("RECENT") || searchClick == 1) {
			searchClick = 0;
			tv_report.setVisibility(View.VISIBLE);
			tv_report.setText(getString(R.string.str_no_records));
		} else {
			tv_report.setText(getString(R.string.attendance));
		}
	}

	@Override
	public void bindUiElements() {
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		tv_attendForm = (TextView) findViewById(R.id.tv_attendForm);
		tv_attendForm.setTypeface(mTypeFace);
		tv_from_date = (TextView) findViewById(R.id.tv_from_date);
		tv_from_date.setTypeface(mTypeFace);
		tv_to_date = (TextView) findViewById(R.id.tv_to_date);
		tv_to_date.setTypeface(mTypeFace);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setTypeface(mTypeFace);
		tv_report = (TextView) findViewById(R.id.tv_report);
		et_from_date = (EditText) findViewById(R.id.et_from_date);
		et_from_date.setTypeface(mTypeFace);
		et_to_date = (EditText) findViewById(R.id.et_to_date);
		et_to_date.setTypeface(mTypeFace);
		et_reason = (EditText) findViewById(R.id.et_reason);
		et_reason.setTypeface(mTypeFace);
		lv_list = (ListView) findViewById(R.id.list3);
		mAttendanceList = new ArrayList<AttendanceInformation>();
		m_dbMgr = DatabaseManager.getInstance(this);
		tbl_login = (TableLayout) findViewById(R.id.tbl_login);
		std_pic= (ImageView) findViewById(R.id.profilepic);
		std_pic.setImageResource(R.drawable.attendance);
		btn_attendance_search = (Button) findViewById(R.id.btn_attendance_search);
		btn_attendance_search.setTypeface(mTypeFace);
		btn_Clickme = (Button) findViewById(R.id.btn_clickme);
		// The same preference file that doInBackground reads the ids from.
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		m_dataSynchronizer = new DataSynchronizer(this);
		comMgr = new CommunicationManager(this);
		btnViewPrevious = (Button) findViewById(R.id.btnViewPrevious);
		btnViewPrevious.setVisibility(View.VISIBLE);
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Opens the title-bar menu dialog, sized from the tapped view's width and height.
	 */
	public void menuTitleBar(View v) {
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(
				AttendanceReport_Activity.this, v.getWidth(), v.getHeight());
		dialogMenuTitlebar.show();
	}

	public void addTitleBar(View v) {
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(
				AttendanceReport_Activity.this, v.getWidth(), v.getHeight());
		dialogAddTitlebar.show();

	}
}
