/*
 * Lets a parent send an absence note to a chosen school admin. onCreate binds the views, fills the
 * date field with today's date, seeds the admin spinner with a "Select admin" entry, and starts a
 * background fetch. That fetch's JSON reply appends each admin's name and id to two matching
 * lists. Picking a spinner row copies the id at that index into mStaffid. The submit button checks
 * connectivity, the required fields and the admin choice, then a second task posts the note
 * through DataSynchronizer. Its reply string decides between an error toast and the confirmation
 * screen.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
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
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbsenteeForm_Activity extends Activity implements ICommonUtilities{

	Button btn_abs_submit;
	TextView tv_absenteeForm_date, tv_reason, tv_absForm,txt_note;
	EditText et_parent_name, et_absenteeForm_date, et_reason;
 	DataSynchronizer mDataSynchronizer;
	DatabaseManager mDbMgr;
	ProgressDialog mProgressDialog;
	SharedPreferences.Editor mPrefEditor;
	Typeface mTypeFace;
	Spinner sp_teacher_name;
	SharedPreferences mSharedPref;
	CommunicationManager mCommMgr;
	ArrayList<StaffInformation> mStaffList;
	/**
	 * Spinner labels and ids kept at matching indices. Index 0 is the placeholder pair added in
	 * onCreate, and the parser appends each admin's name and id together, so the pairs stay
	 * aligned.
	 */
	ArrayList<String> mStaffName;
	ArrayList<String> mStaffId;
	/**
	 * mStaffid holds the spinner's current pick and stays empty until the spinner reports a
	 * selection. mStudentid is reloaded from preferences on each submit.
	 */
	String mStudentid="",mStaffid="";
	CustomListAdapterFive mAdapter;
	ListView lv_list;
	
	
	
	static final int DATE_DIALOG_ID = 999;
	private int mYear;
	private int mMonth;
	private int mDay;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.absentee_form_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
		
		// Creates the staff lists and finds the views used by the lines below and by both tasks,
		// so it must run first.
		bindUiElements();
		setCurrentDateOnView(); 
		
		// Placeholder pair at index 0. Its "-" id is the value the submit check rejects.
		mStaffName.add("Select admin");
		mStaffId.add("-");
		
		Log.e("staff list size",""+mDbMgr.mStaffList.size());
		
		// Calling admin details webservice 
        new AsyncGetAllAdminDetails().execute((Void[])null);
	
		
		sp_teacher_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Looks up the id at the same index as the chosen label. Index 0 yields "-".
				mStaffid = mStaffId.get(position);
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
	
		btn_abs_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The checks run in order: network, then both text fields non-empty, then an admin
				// other than the placeholder. The post task starts only when all three pass.
				if(mCommMgr.isOnline(AbsenteeForm_Activity.this)){
					
					if(et_parent_name.getText().toString().equals("") || et_reason.getText().toString().equals("")){
						Toast.makeText(AbsenteeForm_Activity.this, "Fill all fields.", Toast.LENGTH_SHORT).show();
					}
					else{
						if(mStaffid.equals("-")){
							Toast.makeText(AbsenteeForm_Activity.this, "Select admin", Toast.LENGTH_SHORT).show();
						}
						else{
							new ThreadClassForAbsenteeForm().execute((Void[])null);
						}	
						
							
					}
				}
				else{
					Toast.makeText(AbsenteeForm_Activity.this, getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
					// Without a connection, the screen closes right after the toast, and the typed
					// text is lost.
					finish();

				}
			}
		});
		
	}

	//------Getting current date
	public void setCurrentDateOnView() {

		// Calendar months count from 0, hence the +1 below. There is no zero padding, so day 5
		// with month index 2 is written as 5-3- followed by the year.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		// set current date into textview
			et_absenteeForm_date.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
			// Not focusable, so the field shows the date but cannot be edited by typing.
			et_absenteeForm_date.setFocusable(false);
	}

	//-------Initialize view.
	@Override
	public void bindUiElements() {
		
		mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		
		tv_absForm = (TextView) findViewById(R.id.tv_absForm);
		tv_absForm.setTypeface(mTypeFace);
		
		tv_absenteeForm_date = (TextView) findViewById(R.id.tv_absenteeForm_date);
		tv_absenteeForm_date.setTypeface(mTypeFace);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		tv_reason.setTypeface(mTypeFace);
		
		
		et_parent_name = (EditText) findViewById(R.id.et_parent_name);
		et_parent_name.setTypeface(mTypeFace);
		et_absenteeForm_date = (EditText) findViewById(R.id.et_absenteeForm_date);
		et_absenteeForm_date.setTypeface(mTypeFace);
		et_reason = (EditText) findViewById(R.id.et_reason);
		et_reason.setTypeface(mTypeFace);
		sp_teacher_name = (Spinner)findViewById(R.id.sp_teacher_name);
	
		
		
		btn_abs_submit = (Button) findViewById(R.id.btn_abs_submit);
		btn_abs_submit.setTypeface(mTypeFace);
	
		mDataSynchronizer = new DataSynchronizer(this);
		mDbMgr = DatabaseManager.getInstance(this);
		mSharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Activity.MODE_PRIVATE);
		mCommMgr = new CommunicationManager(this);
		mStaffList = new ArrayList<StaffInformation>();
		mStaffName = new ArrayList<String>();
		mStaffId = new ArrayList<String>();
		txt_note = (TextView) findViewById(R.id.txt_note);
		txt_note.setVisibility(View.INVISIBLE);
		
	}
	
	
	/**
	 * Reads the AdminDetails array, taking staffid, AdminName and ProfilPic from each element. It
	 * runs on the worker thread before the spinner adapter is built. A JSONException stops the
	 * loop but keeps the admins added before it.
	 */
	private void parsing_admindetails(String result){
		Log.e("Result", result);
		if (result != null) {
			try {
				
				JSONObject jsonobject = new JSONObject(result);
				JSONArray jArray = jsonobject.getJSONArray("AdminDetails");
				
					
				for (int i = 0; i < jArray.length(); ++i) {
					JSONObject c = jArray.getJSONObject(i);
					// Creating a new StaffInformation object.

					StaffInformation staffInformation = new StaffInformation();

					staffInformation.staffid = c.getString("staffid");
					staffInformation.StaffName = c.getString("AdminName");
					staffInformation.photopath = c.getString("ProfilPic");
					
					mStaffList.add(staffInformation);
					mStaffName.add(c.getString("AdminName"));
					mStaffId.add(c.getString("staffid"));
					
				}
			
					
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

	}

	
	@Override
	public void onBackPressed() {
		// Unlike the list screen, this does not call finish explicitly. The Activity's default
		// back handling closes the screen, and then the slide animations are set.
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in,R.anim.slide_out);

	}
		
	
	//class to call admin details webservice
	
	private class AsyncGetAllAdminDetails extends AsyncTask<Void, Void, Void> {
		ProgressDialog m_progressDialog;
		ArrayList<AdminInformation> myList;
		
		
		@Override
		protected void onPreExecute() {

			m_progressDialog = ProgressDialog.show(AbsenteeForm_Activity.this, getString(R.string.str_loading),getString(R.string.str_please_wait), true, false);
			myList = new ArrayList<AdminInformation>();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Any failure is only logged, so onPostExecute still runs and the spinner shows
			// whatever the lists hold, at least the placeholder.
			try {

			
				// Each id falls back to "0" when it is missing from preferences.
				String schoolid = mSharedPref.getString("SchoolId", "0");
				String yearid = mSharedPref.getString("YearId", "0");
				String branchid = mSharedPref.getString("BranchId", "0");
			
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("schoolid", schoolid);
				parameters.put("yearid", yearid);
				parameters.put("branchid", branchid);

				
				SoapHelper_JSON helper = new SoapHelper_JSON();
				String result = helper.getSoapRequest("http://tempuri.org/", "GetAllAdminDetalis", "http://api.example/mobile/attendance.asmx", "http://tempuri.org/GetAllAdminDetalis", parameters);
				System.out.println("response"+result);
				parsing_admindetails(result);
									
			} catch (Exception e) {
				 e.printStackTrace();	
			}
			
			return null;
		}
	
		@Override
		protected void onPostExecute(Void result) {

			if (m_progressDialog.isShowing()) {
				m_progressDialog.dismiss();
			}
			
				// Built after parsing, from the same label list whose indices the spinner listener
				// uses to pick ids.
				ArrayAdapter<String> data_adapter = new ArrayAdapter<String>(AbsenteeForm_Activity.this, android.R.layout.simple_spinner_item, mStaffName);
				data_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_teacher_name.setAdapter(data_adapter);
				
			
		}
	}

	//class to call post student webservice
	private class ThreadClassForAbsenteeForm extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Stays empty unless the post returns a value, so a thrown exception or a skipped post
		 * leads to the error toast.
		 */
		String response =  "";

		@Override
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(AbsenteeForm_Activity.this, getString(R.string.str_loading),getString(R.string.str_please_wait), true, false);


		}

		@Override
		protected Void doInBackground(Void... params) {
			
			try {
				String schoolid = mSharedPref.getString("SchoolId", "0");
				String branchid = mSharedPref.getString("BranchId", "0");
				String yearid = mSharedPref.getString("YearId", "0");
				mStudentid = mSharedPref.getString("StudentId", "0");
			
			
				// Posts when either field has text. The click handler has already required both.
				if(!et_parent_name.getText().toString().equals("") || !et_reason.getText().toString().equals("")){
				
				String parentName = et_parent_name.getText().toString();
				String comment = et_reason.getText().toString();
				response = mDataSynchronizer.DS_postStudentAbsentee( parentName, schoolid, branchid, yearid, mStudentid,mStaffid,comment);
				
				}				

		
			} catch (Exception e) {
				e.printStackTrace();	
			}
			
			return null;
		}
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	
		
		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			
			Log.e("response", "response post execute:" + response);

			// An empty reply gets the error toast, and "illegal_smileys" gets its own toast. Any
			// other reply is treated as success: it opens CustomDialog and closes this screen with
			// the slide animations.
			if (response.equals("")) {
				Toast.makeText(AbsenteeForm_Activity.this, "Error occurred,please try again",Toast.LENGTH_SHORT).show();
			} else if (response.equals("illegal_smileys")) {
				Toast.makeText(AbsenteeForm_Activity.this, "Smileys not allowed",Toast.LENGTH_SHORT).show();
			}  
			else {
				 Intent intent = new Intent(AbsenteeForm_Activity.this,CustomDialog.class);
			       intent.putExtra("DisplayMessage", "AbsenteeForm_Activity");
			       startActivity(intent);
			       finish();
			       overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
			}
			
		}
		
	}

	
	public void menuTitleBar(View v) {
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(AbsenteeForm_Activity.this, v.getWidth(), v.getHeight());
		dialogMenuTitlebar.show();
	}

	public void addTitleBar(View v) {
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(AbsenteeForm_Activity.this, v.getWidth(), v.getHeight());
		dialogAddTitlebar.show();
	}

	
	

}
