/*
 * Collects a parent's feedback for a chosen teacher and posts it to the server. onCreate binds the
 * views through bindUiElements, shows today's date, and fills the teacher spinner from
 * m_dbMgr.mStaffList, keeping names and ids in two parallel lists. The submit button checks
 * connectivity and the required fields, then runs ThreadClassForFeedbackForm. That task reads the
 * school, branch, year and student ids from shared preferences on a background thread and sets
 * parentStatus, which onPostExecute uses to choose the next screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

public class Feedback_Activity extends Activity implements ICommonUtilities
{
	TextView tv_header,tv_absForm,tv_parent_name,tv_teacher_name,tv_absenteeForm_date,tv_reason;
	EditText et_parent_name,et_absenteeForm_date,et_reason;
	Spinner sp_teacher_name;
	Button btn_abs_submit;
	Typeface mTypeFace;
	DataSynchronizer m_dataSynchronizer;
	DatabaseManager m_dbMgr;
	CommunicationManager cmMgr;
	
	/**
	 * mStaffName and mStaffId are parallel with the spinner: position i in the spinner is entry i
	 * in both lists, so both must always be appended together.
	 */
	private ArrayList<String> mStaffName;
	private ArrayList<String> mStaffId;
	ArrayList<StaffInformation> mStaffList;
	
	String mStudentid= "";
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	/**
	 * Holds the id of the teacher picked in the spinner; "-" means the prompt row is selected.
	 */
	String mStaffid = "";
	/**
	 * Written by doInBackground and read by onPostExecute; it starts as "", which onPostExecute
	 * treats as a failure.
	 */
	String parentStatus = "";
	
	static final int DATE_DIALOG_ID = 999;
	/**
	 * mYear, mMonth and mDay are set by setCurrentDateOnView, with mMonth zero-based as Calendar
	 * returns it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay; 
	CustomListAdapterFive adapter;
	ListView lv_list;
	ProgressDialog m_progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.absentee_form_activity);
		// Must run first, because it creates m_dbMgr, mStaffList, the views and the helpers that
		// the following lines use; without it populateStaff would throw NullPointerException.
		bindUiElements();
		setCurrentDateOnView();
		mStaffName = new ArrayList<String>();
		mStaffId = new ArrayList<String>();
		m_dbMgr.populateStaff();
		mStaffList.clear();
		// The prompt row takes index 0 with id "-". With two staff rows, for example, spinner
		// positions 1 and 2 map to the ids of staff rows 0 and 1.
		mStaffName.add(getResources().getString(R.string.select_teacher));
		mStaffId.add("-");
		for(int i=0;i<m_dbMgr.mStaffList.size();i++){
			mStaffList.add(m_dbMgr.mStaffList.get(i));
			mStaffName.add(m_dbMgr.mStaffList.get(i).StaffName);
			mStaffId.add(m_dbMgr.mStaffList.get(i).staffid);
		}
		ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mStaffName);
		data_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_teacher_name.setAdapter(data_adapter);
		sp_teacher_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position,long arg3)
			{
				String name=mStaffName.get(position);
				// The position indexes mStaffId directly, because the adapter was built from
				// mStaffName in the same order.
				mStaffid=mStaffId.get(position);
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{
				
			}
		});
		btn_abs_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When offline, a toast is shown and the activity closes instead of staying on the
				// form.
				if(cmMgr.isOnline(Feedback_Activity.this)){
					// Only the name and reason are checked; the date field is prefilled and cannot
					// take focus.
					if(et_parent_name.getText().toString().equals("") || et_reason.getText().toString().equals("")){
						Toast.makeText(Feedback_Activity.this, getString(R.string.str_all_fields), Toast.LENGTH_SHORT).show();
					}else if(mStaffid.equals("-")){
						Toast.makeText(Feedback_Activity.this, getString(R.string.str_all_fields), Toast.LENGTH_SHORT).show();
					}else{
						new ThreadClassForFeedbackForm().execute();	
					}
				}else{
					Toast.makeText(Feedback_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
					finish();
				}
				
			}
		});
	}
	
	
	/**
	 * Calendar.MONTH counts from 0, so a MONTH value of 2 is shown as 3; day and month get no
	 * leading zeros. The field is made non-focusable so it keeps the current date.
	 */
	public void setCurrentDateOnView(){
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		et_absenteeForm_date.setText(mDay+"-"+(mMonth+1)+"-"+mYear);
		et_absenteeForm_date.setFocusable(false);
	}
	/**
	 * Besides binding the views, it creates m_dataSynchronizer, m_dbMgr, sharedPref, cmMgr and
	 * mStaffList, which onCreate and the submit task depend on, so it must run before either of
	 * them.
	 */
	@Override
	public void bindUiElements() 
	{
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		tv_header = (TextView)findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		tv_absForm = (TextView)findViewById(R.id.tv_absForm);
		tv_absForm.setTypeface(mTypeFace);
		tv_absForm.setVisibility(View.GONE);
		tv_parent_name = (TextView)findViewById(R.id.tv_parent_name);
		tv_parent_name.setTypeface(mTypeFace);
		tv_teacher_name = (TextView)findViewById(R.id.tv_teacher_name);
		tv_teacher_name.setTypeface(mTypeFace);
		tv_absenteeForm_date = (TextView)findViewById(R.id.tv_absenteeForm_date);
		tv_absenteeForm_date.setTypeface(mTypeFace);
		tv_reason = (TextView)findViewById(R.id.tv_reason);
		tv_reason.setTypeface(mTypeFace);
		et_parent_name = (EditText)findViewById(R.id.et_parent_name);
		et_parent_name.setTypeface(mTypeFace);
		et_absenteeForm_date = (EditText)findViewById(R.id.et_absenteeForm_date);
		et_absenteeForm_date.setTypeface(mTypeFace);
		et_reason = (EditText)findViewById(R.id.et_reason);
		et_reason.setTypeface(mTypeFace);
		sp_teacher_name = (Spinner)findViewById(R.id.sp_teacher_name);
		btn_abs_submit = (Button)findViewById(R.id.btn_abs_submit);
		btn_abs_submit.setTypeface(mTypeFace);
		m_dataSynchronizer = new DataSynchronizer(this);
		m_dbMgr = DatabaseManager.getInstance(this);
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		cmMgr = new CommunicationManager(this);
		mStaffList = new ArrayList<StaffInformation>();
		tv_header.setText("Feedback Form");
		// Config.method runs before Config.drawableLeft and Config.drawableRight are read for the
		// header's side icons.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft, null, Config.drawableRight, null);
	}
	
	/**
	 * Shows a blocking progress dialog, posts the feedback off the UI thread, then routes on
	 * parentStatus back on the UI thread.
	 */
	private class ThreadClassForFeedbackForm extends AsyncTask<Void, Void, Void>{
		@Override
		protected void onPreExecute() {
			// The dialog is indeterminate and not cancelable, so the user cannot dismiss it while
			// the post runs.
			m_progressDialog=ProgressDialog.show(Feedback_Activity.this, getString(R.string.str_loading), getString(R.string.str_please_wait), true,false);
		}
		@Override
		protected Void doInBackground(Void... params)
		{
			try{
				// Any missing preference key falls back to "0".
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				mStudentid = sharedPref.getString("StudentId", "0");
				// onPostExecute branches on parentStatus: "true" here, "error" when the post was
				// not stored.
				parentStatus = "true";
				if(parentStatus.equalsIgnoreCase("true")){
					if(!et_parent_name.getText().toString().equals("") || !et_reason.getText().toString().equals("")){
						String parentName = et_parent_name.getText().toString();
						String comment = et_reason.getText().toString();
						// A reply counts as stored if it contains "success" anywhere; any other
						// reply marks the post as an error.
						String reply = m_dataSynchronizer.DS_postStudentFeedback(parentName, schoolid, branchid, yearid, mStudentid, mStaffid, comment);
						if (!reply.contains("success"))
							parentStatus = "error";				
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			m_progressDialog.dismiss();
			// On "error" or "", the user stays on the filled form and can submit again.
			if (parentStatus.equalsIgnoreCase("error") || parentStatus.equals("")) {
			    Toast.makeText(Feedback_Activity.this, "Feedback is not send due to slow internet connection", Toast.LENGTH_SHORT).show();
			}else if(parentStatus.equalsIgnoreCase("true")){
				// On success, CustomDialog is opened with the "Feedback" message key, and the form
				// is finished so Back does not return to it.
				Intent intent = new Intent(Feedback_Activity.this, CustomDialog.class);
				intent.putExtra("DisplayMessage", "Feedback");
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}else if(parentStatus.equalsIgnoreCase("password has been changed.")){
				// Setting firstTime to true in preferences, together with the StatusDialog status,
				// signals a logout after a password change.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();
				Intent i = new Intent(Feedback_Activity.this, StatusDialog.class);
				i.putExtra("status", "logout_pswd_change");
				startActivity(i);
				finish();
			}else if(parentStatus.equalsIgnoreCase("false")){
				// The same logout path as above, but StatusDialog is given the "inactive" status.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();
				Intent i = new Intent(Feedback_Activity.this, StatusDialog.class);
				i.putExtra("status", "inactive");
				startActivity(i);
				finish();
			}
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Uses the same slide animation as the success path when leaving the form.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}
}
