/*
 * Shows the logged-in student's evaluations as a list and opens a detail screen for the tapped
 * entry. onCreate binds the views and checks the network, then either starts a background task or
 * shows a toast and closes. The task reads school, branch, year and student ids from shared
 * preferences, fetches an evaluation container through DataSynchronizer and clears the evaluation
 * notification count. Back on the UI thread it copies each container object into the static
 * mEvaluationList and attaches the list adapter. The click listener reads that same list by row
 * position, so rows and list entries must stay in the same order.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class Evaluation_Activity extends Activity implements ICommonUtilities {

	// tv declaration
	TextView tv_eval_header, tv_header, tv_report, tv_eval_from_date,
			tv_eval_to_date, tv_eval_report;

	ListView lv_list;

	// Adapter declaration
	CustomListAdapterFive adapter;

	// DataSynchroniser declaration
	DataSynchronizer m_dataSynchronizer;

	// Database Instance
	DatabaseManager m_dbMgr;

	// Progressdialog declaration
	ProgressDialog m_progressDialog;

	// Network Checking Manager
	CommunicationManager cmMgr;

	// Shared Preference
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;

	// Calling String
	String mStudentid = "", mStudentName = "", mCassName = "",
			mDivisionName = "", mlearningActivity = "", parentStatus = "";

	// Typefac Declaration
	Typeface mTypeFace;

	/**
	 * Static, so it outlives this activity instance; the adapter is built with only this activity
	 * and a label, not with the list itself.
	 */
	public static ArrayList<EvaluationInformation> mEvaluationList;

	EditText et_eval_from_date, et_eval_to_date;

	Button btn_eval_report_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_activity);
		// Must run first: it creates cmMgr, sharedPref, the list and the synchronizer, and all of
		// them are used just below.
		bindUiElements();
		if (cmMgr.isOnline(Evaluation_Activity.this)) {
			new ThreadClassForStudentEvaluation().execute();

		} else {
			Toast.makeText(this, getString(R.string.str_networkError),
					Toast.LENGTH_SHORT).show();
			// Offline, no fetch is started and the screen closes at once, so the list is never
			// filled.
			finish();
		}

		// list item click opens the evaluation details
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// The position indexes mEvaluationList directly, which works because the adapter's
				// rows follow the list's order.
				mStudentName = mEvaluationList.get(pos).studentname1;
				mCassName = mEvaluationList.get(pos).classname;
				mDivisionName = mEvaluationList.get(pos).divisionname;
				mlearningActivity = mEvaluationList.get(pos).learningactivity;
				String mRatingImage = mEvaluationList.get(pos).ratingimage;

				// The receiving activity must read these exact key strings; a key that differs
				// there yields null for that field.
				Intent intent = new Intent(Evaluation_Activity.this,
						EvaluationDetailsActivity.class);
				intent.putExtra("mStudentName", mStudentName);
				intent.putExtra("mCassName", mCassName);
				intent.putExtra("mDivisionName", mDivisionName);
				intent.putExtra("mlearningActivity", mlearningActivity);
				intent.putExtra("mRatiinImage", mRatingImage);
				intent.putExtra("mAddedDateTime",
						mEvaluationList.get(pos).addedDateTime);
				intent.putExtra("staffname", mEvaluationList.get(pos).staffName);
				startActivity(intent);

			}
		});

	}

	// DisplayMessage

	public void DisplayMsg() {
		tv_report.setText(getString(R.string.str_no_records));
	}

	@Override
	public void bindUiElements() {
		mTypeFace = Typeface.createFromAsset(getAssets(),
				"fonts/calibri.ttf");
		tv_header = (TextView) findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		tv_eval_header = (TextView) findViewById(R.id.tv_eval_header);
		tv_eval_header.setTypeface(mTypeFace);
		tv_eval_from_date = (TextView) findViewById(R.id.tv_eval_from_date);
		tv_eval_from_date.setTypeface(mTypeFace);
		tv_eval_to_date = (TextView) findViewById(R.id.tv_eval_to_date);
		tv_eval_to_date.setTypeface(mTypeFace);
		tv_eval_report = (TextView) findViewById(R.id.tv_eval_report);
		tv_eval_report.setTypeface(mTypeFace);
		tv_report = (TextView) findViewById(R.id.tv_report);
		tv_report.setTypeface(mTypeFace);

		et_eval_from_date = (EditText) findViewById(R.id.et_eval_from_date);
		et_eval_from_date.setTypeface(mTypeFace);
		et_eval_to_date = (EditText) findViewById(R.id.et_eval_to_date);
		et_eval_to_date.setTypeface(mTypeFace);

		btn_eval_report_search = (Button) findViewById(R.id.btn_eval_report_search);
		btn_eval_report_search.setTypeface(mTypeFace);

		// A fresh empty list is made on each create, replacing whatever the static field held from
		// an earlier screen.
		mEvaluationList = new ArrayList<EvaluationInformation>();
		lv_list = (ListView) findViewById(R.id.list4);
		m_dataSynchronizer = new DataSynchronizer(Evaluation_Activity.this);
		m_dbMgr = DatabaseManager.getInstance(Evaluation_Activity.this);

		sharedPref = getSharedPreferences(
				getResources().getString(R.string.PREF), MODE_PRIVATE);
		cmMgr = new CommunicationManager(Evaluation_Activity.this);
		ImageAdapter.EVALA = "";
		
		// Runs before the header reads Config.drawableLeft and Config.drawableRight on the next
		// line.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft,
				null, Config.drawableRight, null);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the slide animations apply to this activity's exit.
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	private class ThreadClassForStudentEvaluation extends
			AsyncTask<Void, Void, Void> {

		XmlObjectContainer evalContainer;
		String temp_studentId = "invalid";

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			m_progressDialog = ProgressDialog
					.show(Evaluation_Activity.this,
							Evaluation_Activity.this.getString(R.string.str_loading),
							Evaluation_Activity.this.getString(R.string.str_please_wait),
							true, false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// A missing preference falls back to "0", and that value is sent to the server as
				// it is.
				String schoolid = sharedPref.getString("SchoolId", "0");
				String branchid = sharedPref.getString("BranchId", "0");
				String yearid = sharedPref.getString("YearId", "0");
				mStudentid = sharedPref.getString("StudentId", "0");

				parentStatus = "true";

				if (parentStatus.equalsIgnoreCase("true")) {
					// fetch the student's evaluations and reset the notification count
					evalContainer = m_dataSynchronizer
							.DS_GetStudentEvaluation(schoolid, branchid,
									yearid, mStudentid);
					m_dataSynchronizer.DS_ClearNotificationCount(schoolid,
							mStudentid, branchid, yearid, "Evalution");
				}

			} catch (Exception ex) {
				// Any failure is only printed; evalContainer then stays null and the screen shows
				// the no-records message.
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Dismissed before any branch, so the dialog closes whatever the status is.
			Evaluation_Activity.this.m_progressDialog.dismiss();
			// Branches on the status string: "error" or an empty value shows a toast, "true" fills
			// the list, and a changed password or "false" logs the user out.
			if (parentStatus.equalsIgnoreCase("error")
					|| parentStatus.equals("")) {

				Toast.makeText(Evaluation_Activity.this,
						"Data not fetched due to slow internet connection",
						Toast.LENGTH_SHORT).show();

			} else if (parentStatus.equalsIgnoreCase("true")) {
				// Runs before the list is rebuilt from the container.
				m_dbMgr.populateEvaluation();
				getEvaluation(evalContainer);

			} else if (parentStatus.equalsIgnoreCase("password has been changed.")) {
				// Setting firstTime to true and committing before StatusDialog starts leaves the
				// preference marked for a new login, and finish() removes this screen from the
				// back stack.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();
				Intent i = new Intent(Evaluation_Activity.this,
						StatusDialog.class);
				i.putExtra("status", "logout_pswd_change");
				startActivity(i);
				finish();
			} else if (parentStatus.equalsIgnoreCase("false")) {
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();
				Intent i = new Intent(Evaluation_Activity.this,
						StatusDialog.class);
				i.putExtra("status", "inactive");
				startActivity(i);
				finish();
			}

		}

		/**
		 * Rebuilds mEvaluationList from the container, with one EvaluationInformation per object
		 * index. For example, three objects give three entries and a new adapter. A null container
		 * leaves the list empty and no adapter is set.
		 */
		private void getEvaluation(XmlObjectContainer evalContainer) {
			mEvaluationList.clear();

			// Each field is read by its key from the object's map; the "staffname" key fills the
			// staffName field.
			if (evalContainer != null) {
				for (int i = 0; i < evalContainer.getNumObjects(); ++i) {
					EvaluationInformation localEvaluation = new EvaluationInformation();
					localEvaluation.classname = evalContainer
							.getObjectItemForGivenObjectIndex(i)
							.get("classname");
					localEvaluation.divisionname = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"divisionname");
					localEvaluation.evalutionid = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"evalutionid");
					localEvaluation.learningactivity = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"learningactivity");
					localEvaluation.ratingimage = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"ratingimage");
					localEvaluation.studentname1 = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"studentname1");
					localEvaluation.addedDateTime = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"addedDateTime");
					localEvaluation.staffName = evalContainer
							.getObjectItemForGivenObjectIndex(i).get(
									"staffname");
					mEvaluationList.add(localEvaluation);

				}

				adapter = new CustomListAdapterFive(
						Evaluation_Activity.this, "Evaluation");
				lv_list.setAdapter(adapter);
			}
			// Covers both a null container and one with zero objects, so the no-records text shows
			// in either case.
			if (mEvaluationList.size() == 0) {
				DisplayMsg();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

	}

}
