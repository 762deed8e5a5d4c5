/*
 * Shows a student's alerts in a list, fetched from the server for a date range and then read back
 * through DatabaseManager. onCreateView binds views and helpers, fills a default 15-day range and,
 * for the RECENT call type, starts ThreadClassForAlertInfo at once. The search and view-previous
 * buttons start the same task, using the entered range or a 365-day one. The task calls
 * DataSynchronizer with ids from shared preferences. onPostExecute then loads m_dbMgr's alerts
 * into mAlertList and a new CustomListAlertAdapter, or opens StatusDialog for account-status
 * values. Tapping a row opens AlertDetailsActivity with that alert's fields.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AlertFragment extends Fragment {
	
	/**
	 * Created in bindUiElements along with m_dbMgr, cmMgr and sharedPref; all stay null until
	 * onCreateView has called it.
	 */
	DataSynchronizer m_dataSynchronizer;
	DatabaseManager m_dbMgr;
	CommunicationManager cmMgr;
	
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	
	final static int DATE_DIALOG_ID = 0;
	
	/**
	 * Date used by updateDisplay; mMonth is zero-based as Calendar.MONTH returns it, and all three
	 * start as today in onCreateView.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	
	String mStudentid = "";
	String mCategoryName = "";
	String mAddedon = "";
	String mComment = "";
	String mPostedBy = "";
	String mTitle = "";
	/**
	 * Read from the CALL_TYPE argument: RECENT loads at once, REPORT shows the search table and
	 * hides the list.
	 */
	String callType;
	/**
	 * Fetch outcome that onPostExecute branches on; it keeps its prior value if doInBackground
	 * throws before setting it.
	 */
	String parentStatus = "";
	
	CustomListAlertAdapter adapter;
	ProgressDialog m_progressDialog;
	Typeface mTypeFace;
	
	/**
	 * Chooses which field updateDisplay writes: true for the from-date, false for the to-date.
	 */
	boolean mdateFlag = true;
	
	TableLayout tbl_list;
	
	Button btn_comment_search;
	
	Button btnViewPrevious;
	
	EditText et_comment_search;
	EditText et_from_date;
	EditText et_to_date;
	
	TextView tv_diary_list;
	
	TextView tv_report;
	TextView tv_commentForm;
	TextView tv_comment_reason;
	
	ListView list;
	
	/**
	 * Rows read by the list's item clicks, refilled from m_dbMgr.mAlertList by getAlert.
	 */
	ArrayList<AlertInformation> mAlertList;
	private int searchClick = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View convertView =  inflater.inflate(R.layout.daily_diary_activity, container, false);
		
		// The fragment must be created with a CALL_TYPE argument, since the equals checks below
		// dereference it.
		callType = getArguments().getString("CALL_TYPE");
		
		// Must run first: it creates mAlertList, the helpers and every view reference used below.
		bindUiElements(convertView);
		
		mAlertList.clear();
		
		Date cuttent_date = new Date();
		long diff = 1296000000l; // 15 days
		// The default range runs from 15 days back to today, shown as dd-MM-yyyy; doInBackground
		// converts these texts to yyyy-MM-dd.
		Date past_date = new Date(cuttent_date.getTime()-diff);
		DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
		et_from_date.setText(sf.format(past_date));
		et_to_date.setText(sf.format(cuttent_date));
		
		// When offline, a toast is shown and the host activity is closed.
		if(callType.equals("RECENT")){
			tbl_list.setVisibility(View.GONE);
			tv_report.setText("");
			if(cmMgr.isOnline(getActivity())){
				ThreadClassForAlertInfo mThreadClassForAlertInfo = new ThreadClassForAlertInfo();
				mThreadClassForAlertInfo.execute();
			}else{
				Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}
		}
		
		// Nothing is fetched here; the search or view-previous button starts the task.
		if(callType.equals("REPORT")){
			tbl_list.setVisibility(View.VISIBLE);
			list.setVisibility(View.GONE);
			tv_report.setText(R.string.alertReport);
		}
		
		et_from_date.setFocusable(false);
		et_to_date.setFocusable(false);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  {
		   @Override
		   public void onItemClick(final AdapterView<?> arg0,final View view,final int pos, final long id) {

		    // Fields come from mAlertList at the tapped position; the title extra repeats the
		    // category name and the picture extra carries AlertURL.
		    mCategoryName = mAlertList.get(pos).categoryname;
		    mAddedon = mAlertList.get(pos).AddedOn1;
		    mComment = mAlertList.get(pos).comment;
		    mPostedBy = mAlertList.get(pos).postedBy;
		    mTitle = mAlertList.get(pos).categoryname;
		    
		    Intent intent= new Intent(getActivity(),AlertDetailsActivity.class);
		    intent.putExtra("mCategoryName", mCategoryName);
		    intent.putExtra("mAddedon", mAddedon);
		    intent.putExtra("mComment", mComment);
		    intent.putExtra("mPostedBy", mPostedBy);
		    intent.putExtra("mTitle", mTitle);
		    intent.putExtra("teacherPic", mAlertList.get(pos).AlertURL);  
		         
		    startActivity(intent);
		   }
		  });
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		btn_comment_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Only emptiness is checked here; updateDisplay enforces the range order by
				// disabling this button.
				if(et_from_date.getText().toString().equals("") || et_to_date.getText().toString().equals("")){
					Toast.makeText(getActivity(), getString(R.string.msg_select_date), Toast.LENGTH_SHORT).show();
				}else{
					if(cmMgr.isOnline(getActivity())){
						ThreadClassForAlertInfo mThreadClassForAlertInfo = new ThreadClassForAlertInfo();
						mThreadClassForAlertInfo.execute();
					}else{
						Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}
					// The list is shown and the table hidden right away; the task fills the list
					// later, in onPostExecute.
					searchClick = 1;
					list.setVisibility(View.VISIBLE);
					tbl_list.setVisibility(View.GONE);
				}
			}
		});
		
		btnViewPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// Widens the range to 365 days ending today and fetches again, clearing any
				// no-records message first.
				mAlertList.clear();
				
				Date cuttent_date = new Date();
				long diff = 31536000000l; // 365 days
				
				Date past_date = new Date(cuttent_date.getTime()-diff);
				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
				et_from_date.setText(sf.format(past_date));
				et_to_date.setText(sf.format(cuttent_date));
				
				tv_report.setText("");
				if(cmMgr.isOnline(getActivity())){
					ThreadClassForAlertInfo mThreadClassForAlertInfo = new ThreadClassForAlertInfo();
					mThreadClassForAlertInfo.execute();
				}else{
					Toast.makeText(getActivity(), getString(R.string.str_networkError), Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
			}
		});
		
		return convertView;
	}

	/**
	 * One fetch: a progress dialog on the UI thread, the server call in the background, then a
	 * list refresh or status handling back on the UI thread.
	 */
	private class ThreadClassForAlertInfo extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			// Indeterminate and not cancelable, so the user waits until onPostExecute dismisses
			// it.
			m_progressDialog = ProgressDialog.show(getActivity(), getString(R.string.str_loading), getString(R.string.str_please_wait), true, false);
		}
		@Override
		protected Void doInBackground(Void... params) {
			
			try{
				String currentDate = "", lastDate = "";
				
				String schoolid = sharedPref.getString("SchoolId","0");
				String branchid = sharedPref.getString("BranchId","0");
				String yearid = sharedPref.getString("YearId","0");
				mStudentid = sharedPref.getString("StudentId","0");
				
				DateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
				// If both fields are empty, it falls back to a 365-day range ending today and
				// writes that range into the fields. Otherwise each text goes through formatDate,
				// which yields an empty string when the text cannot be parsed.
				if(et_from_date.getText().toString().equals("") && et_to_date.getText().toString().equals("") ){
					Date cuttent_date = new Date();
					long diff = 31536000000l; // 365 days
					Date past_date = new Date(cuttent_date.getTime()-diff);
					currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cuttent_date);
					lastDate = new SimpleDateFormat("yyyy-MM-dd").format(past_date);
					
					et_from_date.setText(sf.format(past_date));
					et_to_date.setText(sf.format(cuttent_date));
			}
			else{
					String NcurrentDate = et_from_date.getText().toString();
					String NlastDate = et_to_date.getText().toString();
				currentDate = formatDate(NcurrentDate);
					lastDate = formatDate(NlastDate);
			}
				
				// Set before the server call, so a throw from DS_GetStudentAlert still leaves it
				// true and onPostExecute reloads from m_dbMgr.
				parentStatus = "true";
				
				if (parentStatus.equalsIgnoreCase("true")) {
					m_dataSynchronizer.DS_GetStudentAlert(schoolid, branchid, yearid, mStudentid, lastDate, currentDate);
				}
				
				} catch (Exception e) {
					// Exceptions are only logged; onPostExecute still runs and decides from
					// parentStatus.
					e.printStackTrace();
				}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {

			m_progressDialog.dismiss();
			
			// Hides the alert badge when ImageAdapter.ALERT is empty or 0.
			if(ImageAdapter.ALERT.equals("") || ImageAdapter.ALERT.equals("0"))
				GridViewActivity1.badgeAlerts.hide();
			
			// Empty covers a first run where doInBackground threw before parentStatus was set.
			if (parentStatus.equalsIgnoreCase("error") || parentStatus.equals("")) {
				Toast.makeText(getActivity(), "Alerts not fetched due to slow internet connection", Toast.LENGTH_SHORT).show();

			} else if (parentStatus.equalsIgnoreCase("true")){
				m_dbMgr.populateAlert();
				getAlert();
			} else if (parentStatus.equalsIgnoreCase("password has been changed.")){
				// Both account-status branches reset firstTime, open StatusDialog with a status
				// key and close the host activity.
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();
				
				Intent i = new Intent(getActivity(),StatusDialog.class);
				i.putExtra("status", "logout_pswd_change");
				startActivity(i);
				getActivity().finish();
			} else if (parentStatus.equalsIgnoreCase("false")){
				prefEditor = sharedPref.edit();
				prefEditor.putBoolean("firstTime", true);
				prefEditor.commit();
				
				Intent i = new Intent(getActivity(),StatusDialog.class);
				i.putExtra("status", "inactive");
				startActivity(i);
				getActivity().finish();
			}
		}
		
		/**
		 * Copies the rows m_dbMgr holds after populateAlert into mAlertList, replaces the adapter,
		 * and shows the no-records text when there are none.
		 */
		private void getAlert() {
			mAlertList.clear();
			for(int i = 0; i < m_dbMgr.mAlertList.size(); i++)
				mAlertList.add(m_dbMgr.mAlertList.get(i));
			
			adapter = new CustomListAlertAdapter(getActivity(), "Alert");
			list.setAdapter(adapter);
			
			Log.d("ALERT CATEGORY - ", ""+m_dbMgr.mAlertCategory.size());
			
			if(m_dbMgr.mAlertList.size()==0){
				DisplayMsg();
			}
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Writes the picked date into the field chosen by mdateFlag, rejects dates after today, and
	 * disables search when the to-date precedes the from-date.
	 */
	private void updateDisplay() {
		
		// For example, mMonth 2 and mDay 7 become month 03 and day 07 through the padding below.
		int m_MMonth = mMonth + 1;
		
		String m_Year = mYear + "";
		String m_Month, m_Day;
		if (m_MMonth <=9)
			m_Month = "0" + (m_MMonth);
		else
			m_Month = String.valueOf((m_MMonth));
		
		if (mDay <=9)
			m_Day = "0" + (mDay);
		else
			m_Day = String.valueOf((mDay));
		
		String date = m_Day + "-" + m_Month + "-" + m_Year;
		// Re-setting today's own fields leaves cal at now; the format-then-parse below drops the
		// time, so the comparison uses today at midnight.
		Calendar cal = Calendar.getInstance();
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DATE));

		DateFormat df = new SimpleDateFormat("dd-MM-yyyy");

		try {
			Date day_entered = df.parse(date);
			Date day_valid = df.parse(df.format(cal.getTime()));
			
			// A future date clears the target field; today itself passes because after is strict.
			if (day_entered.after(day_valid)) {
				Toast msg = Toast.makeText(getActivity(),
						"Please check the dates", Toast.LENGTH_LONG);
				msg.show();
				if(mdateFlag){
					et_from_date.setText("");
				}else{
					et_to_date.setText("");
				}
			}else {
				if(mdateFlag){
					et_from_date.setText(date);
				}else{
					et_to_date.setText(date);
				}
			}
			
			if(!et_from_date.getText().toString().equals("") && !et_to_date.getText().toString().equals("")){
				Date fromDate = df.parse(et_from_date.getText().toString());
				Date toDate = df.parse(et_to_date.getText().toString());
				// Equal dates pass; only a to-date strictly before the from-date disables search,
				// and a later valid pick re-enables it.
				if(toDate.before(fromDate)){
					Toast msg = Toast.makeText(getActivity(), "To Date should be greater than from date", Toast.LENGTH_LONG);
					msg.show();
					btn_comment_search.setEnabled(false);
					btn_comment_search.setClickable(false);
				}else{
					btn_comment_search.setEnabled(true);
					btn_comment_search.setClickable(true);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	public void DisplayMsg()
	{
		tv_report.setText(getString(R.string.str_no_records));
	}
	
    /**
     * Turns dd-MM-yyyy text into yyyy-MM-dd for the server call; text that cannot be parsed yields
     * an empty string.
     */
    private String formatDate(String dateString) {
        String s = "";
    	try {
            SimpleDateFormat sd = new SimpleDateFormat("dd-MM-yyyy");
            java.util.Date d = sd.parse(dateString);
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd");
            s = sd1.format(d);
        } catch (ParseException ex) {
            
        }

        return s;
    }
    
    /**
     * Looks up views, applies the bundled Calibri font, and creates the helpers and an empty
     * mAlertList; search is bound to the btn_attendance_search view.
     */
    public void bindUiElements(View convertView) {
		// typefaces
		mTypeFace = Typeface.createFromAsset(getActivity().getAssets(),"fonts/calibri.ttf");
		
		et_from_date = (EditText)convertView.findViewById(R.id.et_from_date);
		et_from_date.setTypeface(mTypeFace);
		
		et_to_date = (EditText)convertView.findViewById(R.id.et_to_date);
		et_to_date.setTypeface(mTypeFace);
		
		btn_comment_search = (Button) convertView.findViewById(R.id.btn_attendance_search);
		btn_comment_search.setTypeface(mTypeFace);

		list = (ListView) convertView.findViewById(R.id.list1);
		
		btnViewPrevious = (Button) convertView.findViewById(R.id.btnViewPrevious);
		btnViewPrevious.setVisibility(View.VISIBLE);
		
		tv_report = (TextView) convertView.findViewById(R.id.tv_report);
		tv_report.setTypeface(mTypeFace);
		
		tbl_list = (TableLayout) convertView.findViewById(R.id.tbl_list);

		m_dataSynchronizer = new DataSynchronizer(getActivity());
		m_dbMgr = DatabaseManager.getInstance(getActivity());
		sharedPref = getActivity().getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		cmMgr = new CommunicationManager(getActivity());

		mAlertList = new ArrayList<AlertInformation>();
	}
}
