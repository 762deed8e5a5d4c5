/*
 * Fetches a student's meal calendar and lets the user choose a date range or open one day's meals.
 * onCreate binds the views, then starts a background task if the device is online, or shows an
 * error and closes. The task fills empty date fields with the last thirty days and calls the
 * synchroniser with the student's stored ids. On completion it switches on parentStatus to open
 * the calendar, report a slow connection, or send the user to a status screen. Both date fields
 * share one picker dialog, and mdateFlag decides which field receives the chosen date.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MealReport_Activity extends Activity implements ICommonUtilities
{
	TextView 				tv_attendForm;
	TextView 				tv_from_date;
	TextView 				tv_to_date;
	TextView 				tv_reason;
	EditText 				et_from_date;
	EditText 				et_to_date;
	EditText 				et_reason;
	ListView 				lv_list;
	DataSynchronizer 		m_dataSynchronizer;
	SharedPreferences 		sharedPref;
	SharedPreferences.Editor prefEditor;
	CommunicationManager 	comMgr;
	TableLayout 			tbl_login;
	DatabaseManager 		m_dbMgr;
	CustomListAdapterFive 	adapter;
	ProgressDialog 			m_progressDialog;
	Intent 					readIntent;
	String 					callType;
	String      			parentStatus 	= "";
	Button     				btn_attendance_search;
	Typeface   				mTypeFace;
	ArrayList<MealInformation> mMealList;
	/**
	 * True sends the picked date to the from field and false to the to field; each field's click
	 * handler sets it.
	 */
	boolean 				mdateFlag = true;
	/**
	 * Dialog id passed to showDialog and matched in onCreateDialog.
	 */
	static final int 		DATE_DIALOG_ID = 0;
	private int 			mYear;
	private int 			mMonth;
	private int 			mDay;
	String 					mbrunch = "";
	String 					msnacks = "";
	String 					mlunch = "";
	String 					mbfast = "";
	String 					mdinner = "";

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled in after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.meal_report);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.header);

		readIntent = getIntent();
		callType = readIntent.getStringExtra("CALL_TYPE");
		// Views and helpers are created here, so this must run before anything below touches
		// comMgr or the views.
		bindUiElements();
		tbl_login.setVisibility(View.GONE);
		lv_list.setVisibility(View.GONE);

		// When offline the activity shows a toast and closes without starting the task.
		if (comMgr.isOnline(this))
		{
			new ThreadClassForStudentMealCalender().execute();
		}
		else
		{
			Toast.makeText(this, getString(R.string.str_networkError),Toast.LENGTH_SHORT).show();
			finish();
		}
		// Neither field is focusable, so a tap opens the picker rather than the keyboard.
		et_from_date.setFocusable(false);
		et_to_date.setFocusable(false);

		et_from_date.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
				// The flag is set just after showDialog; the picker calls back only when the user
				// confirms a date, so the flag is already in place by then.
				mdateFlag = true;
			}

		});

		et_to_date.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				showDialog(DATE_DIALOG_ID);
				mdateFlag = false;
			}

		});
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int pos, long id)
			{
				// The tapped position indexes mMealList directly, so that list must hold the rows
				// the list view shows, in the same order.
				mbrunch = mMealList.get(pos).brunch;
				msnacks = mMealList.get(pos).snacks;
				mlunch = mMealList.get(pos).lunch;
				mbfast = mMealList.get(pos).bfast;
				mdinner = mMealList.get(pos).dinner;
				Intent intent = new Intent(MealReport_Activity.this, MealDetails_Activity.class);
				intent.putExtra("mbrunch", mbrunch);
				intent.putExtra("msnacks", msnacks);
				intent.putExtra("mlunch", mlunch);
				intent.putExtra("mbfast", mbfast);
				intent.putExtra("mdinner", mdinner);
				startActivity(intent);
			}
		});
		// Each tap starts a fresh task; when offline it shows a toast and closes, and the list is
		// made visible in both cases before the task finishes.
		btn_attendance_search.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (comMgr.isOnline(MealReport_Activity.this))
				{
					new ThreadClassForStudentMealCalender().execute();
				}
				else
				{
					Toast.makeText(MealReport_Activity.this,
							getString(R.string.str_networkError), Toast.LENGTH_SHORT)
							.show();
					finish();
				}

				lv_list.setVisibility(View.VISIBLE);
				tbl_login.setVisibility(View.GONE);
			}
		});
		// Seeds the picker with today's date; onCreateDialog reads these fields.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	private void updateDisplay()
	{
		// Picker months are zero-based, hence the +1, and no part is zero-padded: year Y, month 0,
		// day 5 gives "Y-1-5", unlike the padded yyyy-MM-dd the task writes.
		String date = mYear + "-"
				+ (mMonth + 1) + "-" + mDay;
		if (mdateFlag)
		{
			et_from_date.setText(date);
		}
		else
		{
			et_to_date.setText(date);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		case DATE_DIALOG_ID:
			// The picker opens on mYear, mMonth and mDay as they stand when the dialog is built.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		// Any other id yields no dialog.
		return null;
	}

	@Override
	public void bindUiElements()
	{
		mTypeFace 			= Typeface.createFromAsset(getAssets(),
								   "fonts/calibri.ttf");
		tv_attendForm 		= (TextView) findViewById(R.id.tv_attendForm);
		tv_attendForm 		.setTypeface(mTypeFace);
		tv_from_date 		= (TextView) findViewById(R.id.tv_from_date);
		tv_from_date 		.setTypeface(mTypeFace);
		tv_to_date 			= (TextView) findViewById(R.id.tv_to_date);
		tv_to_date 			.setTypeface(mTypeFace);
		tv_reason 			= (TextView) findViewById(R.id.tv_reason);
		tv_reason 			.setTypeface(mTypeFace);
		et_from_date 		= (EditText) findViewById(R.id.et_from_date1);
		et_from_date 		.setTypeface(mTypeFace);
		et_to_date 			= (EditText) findViewById(R.id.et_to_date1);
		et_to_date 			.setTypeface(mTypeFace);
		et_reason 			= (EditText) findViewById(R.id.et_reason);
		et_reason			.setTypeface(mTypeFace);
		lv_list 			= (ListView) findViewById(R.id.list3);
		mMealList 			= new ArrayList<MealInformation>();
		m_dbMgr 			= DatabaseManager.getInstance(this);
		tbl_login 			= (TableLayout) findViewById(R.id.tbl_login);
		btn_attendance_search = (Button) findViewById(R.id.btn_attendance_search);
		btn_attendance_search.setTypeface(mTypeFace);
		// This file holds the ids the task reads; a missing key falls back to "0".
		sharedPref 			= getSharedPreferences(getResources()
									.getString(R.string.PREF), MODE_PRIVATE);
		m_dataSynchronizer 	= new DataSynchronizer(this);
		comMgr 				= new CommunicationManager(this);

	}

	private class ThreadClassForStudentMealCalender extends
	AsyncTask<Void, Void, Void>
	{
		@Override
		protected void onPreExecute()
		{
			// The dialog can't be cancelled, so the user waits until onPostExecute dismisses it.
			m_progressDialog = ProgressDialog.show(MealReport_Activity.this,
					getString(R.string.str_loading),
					getString(R.string.str_please_wait), true, false);
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				String studentid = sharedPref.getString("StudentId", "0");
				// Only when both fields are empty: 24*60*60*1000*30 = 2,592,000,000 ms, which is
				// thirty days and too large for an int, so the factors are long.
				if (et_from_date.getText().toString().equals("")
						&& et_to_date.getText().toString().equals(""))
				{
					java.util.Date cuttent_date = new java.util.Date();
					java.util.Date past_date = new java.util.Date(
							cuttent_date.getTime() - (24L * 60L * 60L * 1000L * 30L));
					final String currentDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(cuttent_date);
					final String lastDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(past_date);
					// Views are only touched on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							et_from_date.setText(lastDate);
							et_to_date.setText(currentDate);
						}
					});
				}
				// parentStatus is set to "true" before the request, so even if
				// DS_GetStudentMealCalender throws, onPostExecute opens the calendar. It keeps its
				// earlier value ("" on the first run) only if a step before this throws, such as
				// reading the preferences or the date fields.
				parentStatus = "true";
				if (parentStatus.equalsIgnoreCase("true"))
				{
					m_dataSynchronizer
					.DS_GetStudentMealCalender(schoolid, branchid,
							yearid, studentid);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			m_progressDialog.dismiss();
			// An empty or "error" status means the task never set a status; a toast is shown and
			// this screen stays open.
			if (parentStatus.equalsIgnoreCase("error")
					|| parentStatus.equals(""))
			{

				Toast.makeText(MealReport_Activity.this,
						"Meal reports not fetched due to slow internet connection", Toast.LENGTH_SHORT).show();

			}
			else
			{
				if (parentStatus.equalsIgnoreCase("true"))
				{
					// Success replaces this screen with CalendarView.
					Intent intent = new Intent(
							MealReport_Activity.this,
							CalendarView.class);
	
					startActivity(intent);
					finish();
				}
				else if (parentStatus.equalsIgnoreCase("password has been changed."))
				{
					// Both account statuses set firstTime to true and give StatusDialog a status
					// key before closing this screen.
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(MealReport_Activity.this, StatusDialog.class);
					i.putExtra("status", "logout_pswd_change");
					startActivity(i);
					finish();
				}
				else if (parentStatus.equalsIgnoreCase("false"))
				{
					prefEditor = sharedPref.edit();
					prefEditor.putBoolean("firstTime", true);
					prefEditor.commit();
					Intent i = new Intent(MealReport_Activity.this, StatusDialog.class);
					i.putExtra("status", "inactive");
					startActivity(i);
					finish();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Void... values)
		{
			super.onProgressUpdate(values);
		}

		private void getMealCal()
		{
			mMealList.clear();

			for (int i = 0; i < m_dbMgr.mMealList.size(); i++)
			{
				mMealList.add(m_dbMgr.mMealList.get(i));
			}
		}

	}

	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	public void menuTitleBar(View view) 
	{
		// The dialog is sized from the width and height of the view passed in.
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(this,
				view.getWidth(), view.getHeight());
		dialogMenuTitlebar.show();
	}

	public void addTitleBar(View view)
	{
		// Sized the same way as the menu dialog, from the given view's width and height.
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this,
				view.getWidth(), view.getHeight());
		dialogAddTitlebar.show();
	}
}
