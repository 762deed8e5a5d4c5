/*
 * Lets a parent choose a school and branch before going on to parent sign-in. When the device is
 * online, a background task fetches the school list, and the school names are loaded into an
 * autocomplete field. Picking a school starts a second task that loads that school's branches into
 * a spinner. The selection listeners turn each chosen name into its id through parallel name and
 * id lists. The Next button stores all four values in the shared configuration and opens
 * ParentsAuth_Activity. bindUiElements must run before anything else, because it creates the
 * managers and views the rest of the code uses.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * The TextWatcher callbacks at the end are empty; the activity registers itself as a watcher only
 * after the school list has loaded.
 */
public class SchoolAuth_Activity extends Activity implements ICommonUtilities, TextWatcher {

	TextView tv_header;
	TextView tv_school_name;
	AutoCompleteTextView atv_school_name;
	TextView tv_branch_name;
	Spinner sp_branch_name;
	Button btn_next;
	Typeface mTypeFace;
	CommunicationManager m_comMgr;
	DatabaseManager m_dbMgr;
	ConfigurationParameter m_config;
	ProgressDialog progressDialog;
	String temp = "";
	DataSynchronizer m_dataSynchronizer;
	String schoolId = "";
	String branchId = "";
	String str_password = "";
	/**
	 * The name and id lists are parallel: the id for the name at index 2 is the entry at index 2
	 * of the matching id list.
	 */
	ArrayList<String> m_schoolNameList = new ArrayList<String>();
	ArrayList<String> m_schoolIdList = new ArrayList<String>();
	ArrayList<String> m_schoolBranchNameList = new ArrayList<String>();
	ArrayList<String> m_schoolBranchIdList = new ArrayList<String>();
	Button btnRegister;
	boolean temp_status = false;
	AlertDialogManager alert = new AlertDialogManager();
	// Connection detector class
	ConnectionDetector cd;
	String str_schooName = "";
	String str_branchName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.school_auth_activity);
		// Must come first, since it creates m_comMgr and every view used below.
		bindUiElements();

		sp_branch_name.setEnabled(false);

		// finish() only schedules the close, so the listeners below are still set up when the
		// device is offline.
		if (m_comMgr.isOnline(SchoolAuth_Activity.this))
			// get school name list from server
			new ThreadClassForSchoolNameList().execute();
		else {
			Toast.makeText(SchoolAuth_Activity.this,
					getString(R.string.str_networkError), Toast.LENGTH_SHORT)
					.show();
			finish();
		}

		// filter rejecting special characters; it is not attached to any view
		InputFilter[] filters = new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// A deletion has end equal to start and passes through unfiltered. Returning ""
				// drops the whole inserted chunk if any of its characters is listed, and returning
				// null keeps the input as typed.
				if (end > start) {
					char[] cNot_allow = { '"', '-', '+', '(', ')', '!', ':',
							';', '/', '?', ',', '~', '`', '|', '\\', '^', '<',
							'>', '{', '}', '[', ']', '=', '\ufffd', '\ufffd', '\ufffd', '.',
							'\ufffd', '\ufffd', '\'', '\ufffd' };
					for (int i = start; i < end; ++i) {
						if (new String(cNot_allow).contains(String
								.valueOf(source.charAt(i)))) {
							Toast.makeText(getApplicationContext(),
									"You can not enter this special character",
									Toast.LENGTH_SHORT).show();
							return "";
						}
					}
				}
				return null;
			}
		} };

		atv_school_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The id list is empty until the school list has loaded, and after a failed load,
				// so clicks are ignored then.
				if (m_schoolIdList.size() > 0) {
					str_schooName = parent.getItemAtPosition(position).toString();
					// The id is found by the index of the displayed name; if two schools share a
					// name, the first one's id is used.
					schoolId = m_schoolIdList.get(
							m_schoolNameList.indexOf(str_schooName)).toString();
					temp_status = true;
					// get all branches
					new DataThreadClassForBranch().execute();

					sp_branch_name.setEnabled(true);
					sp_branch_name.setVisibility(1);
				}
			}
		});

		sp_branch_name
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						str_branchName = parent.getItemAtPosition(position)
								.toString();
						// Uses the same parallel-index lookup as for schools, this time over the
						// branch lists.
						branchId = m_schoolBranchIdList
								.get(m_schoolBranchNameList
										.indexOf(str_branchName)).toString();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// These four values become non-empty only through the two selection listeners, so
				// Next waits until both a school and a branch have been picked.
				if (!schoolId.equals("") && !branchId.equals("")
						&& !str_schooName.equals("")
						&& !str_branchName.equals("")) {
					// The selection goes both into the shared ConfigurationParameter instance and
					// into the intent extras below.
					m_config.m_schoolId = schoolId;
					m_config.m_branchId = branchId;
					m_config.m_schoolName = str_schooName;
					m_config.m_branchName = str_branchName;

					Intent intent = new Intent(SchoolAuth_Activity.this,
							ParentsAuth_Activity.class);

					intent.putExtra("SchooName", str_schooName);
					intent.putExtra("SchoolId", schoolId);
					intent.putExtra("BranchId", branchId);
					intent.putExtra("BranchName", str_branchName);

					startActivity(intent);

					// Closing this screen means that Back from the next screen does not return
					// here.
					finish();

				} else {
					Toast.makeText(SchoolAuth_Activity.this, "Select school",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// check connectivity connection
		cd = new ConnectionDetector(getApplicationContext());

		// A second check, through ConnectionDetector, that only shows an alert and leaves the
		// activity open.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alert.showAlertDialog(SchoolAuth_Activity.this,
					"Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
	}// end of oncreate

	public void DemoCalled() {
	}

	@Override
	public void bindUiElements() {
		m_comMgr = new CommunicationManager(this);
		m_dbMgr = DatabaseManager.getInstance(this);

		mTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/calibri.ttf");
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		tv_school_name = (TextView) findViewById(R.id.tv_school_name);
		tv_school_name.setTypeface(mTypeFace);
		atv_school_name = (AutoCompleteTextView) findViewById(R.id.atv_school_name);
		atv_school_name.setTypeface(mTypeFace);
		tv_branch_name = (TextView) findViewById(R.id.tv_branch_name);
		tv_branch_name.setTypeface(mTypeFace);
		sp_branch_name = (Spinner) findViewById(R.id.sp_branch_name);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setTypeface(mTypeFace);
		m_config = ConfigurationParameter.getInstance();
		m_dataSynchronizer = new DataSynchronizer(this);
	}

	/**
	 * Returns true only when there is an active network and it reports being connected.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
	 * thread, so the views are touched only in the first two.
	 */
	private class ThreadClassForSchoolNameList extends
			AsyncTask<Void, Void, Void> {

		String strResponse = "";

		protected void onPreExecute() {
			// create progress dialog here
			progressDialog = ProgressDialog.show(SchoolAuth_Activity.this,
					"Connecting", "Please wait", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Only whether this response is null or empty is checked; the names shown
				// afterwards are read from m_dbMgr, not parsed from this string.
				strResponse = m_dataSynchronizer.DS_GetAllSchoolName();
			} catch (Exception e) {
				e.printStackTrace();
				strResponse = "";
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// A null response, an empty one, or an exception in the background step (which sets
			// the response to "") all end in the same error toast.
			if (strResponse == null) {
				Toast.makeText(SchoolAuth_Activity.this, "Server error",
						Toast.LENGTH_SHORT).show();
			} else if (strResponse.equals("")) {
				Toast.makeText(SchoolAuth_Activity.this, "Server error",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					m_schoolNameList = m_dbMgr.getSchoolsNameList();
					// Read only after getSchoolsNameList has returned, so that the ids line up
					// with the names just fetched.
					m_schoolIdList = m_dbMgr.SchoolIdList;
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							SchoolAuth_Activity.this,
							android.R.layout.simple_dropdown_item_1line,
							m_schoolNameList);

					atv_school_name.addTextChangedListener(SchoolAuth_Activity.this);

					atv_school_name.setAdapter(adapter);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(SchoolAuth_Activity.this, "Server error",
							Toast.LENGTH_SHORT).show();
					// Resetting to empty lists makes the guard in onItemClick ignore later clicks.
					m_schoolNameList = new ArrayList<String>();
					m_schoolIdList = new ArrayList<String>();
				}
			}
			// Runs on every path, so the dialog opened in onPreExecute is always closed.
			progressDialog.dismiss();
		}

		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);

		}
	}

	private class DataThreadClassForBranch extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// create progress dialog here
			progressDialog = ProgressDialog.show(SchoolAuth_Activity.this,
					"Getting Branches", "Please wait.....", true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any failure is only logged, and onPostExecute still shows whatever branch lists
				// m_dbMgr holds.
				m_dataSynchronizer.DS_GetAllBranches(schoolId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// dismiss progress dialog box
			progressDialog.cancel();

			// getting all branch names
			m_schoolBranchNameList = m_dbMgr.getSchoolBranchNameList();
			// getting all branch id and storing into global array list
			m_schoolBranchIdList = m_dbMgr.SchoolBranchIdList;
			// creating a adapter
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					SchoolAuth_Activity.this,
					android.R.layout.simple_dropdown_item_1line,
					m_schoolBranchNameList);
			// setting array adapter to spinner
			sp_branch_name.setAdapter(adapter);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Applies the slide animation to the transition back to the previous screen.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/**
	 * Kept empty; the activity does nothing with the text change events it is registered for.
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
