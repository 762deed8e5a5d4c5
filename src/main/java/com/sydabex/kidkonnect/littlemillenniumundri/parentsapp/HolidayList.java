/*
 * Shows the school's holidays as a list, one row per holiday with its name, date span and day
 * count. onCreate installs a custom title bar, and init creates four empty parallel lists and
 * reads the ids. An AsyncTask then fetches the JSON response off the main thread and appends each
 * holiday's fields to the lists at the same index. On completion it attaches HolidayListAdapter,
 * which reads those lists by position. Parse or connection failures show a toast and leave the
 * lists as far as they got.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayList extends Activity {
	
	ListView lvHolidayList;
	SharedPreferences sharedPref;	
	/**
	 * These four lists grow together, so index i describes the same holiday in each of them.
	 */
	ArrayList<String> arrHolidayTitle;
	ArrayList<String> arrStartDate;
	ArrayList<String> arrEndDate;
	ArrayList<String> arrTotalDays;
	String schoolid="",yearid="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title has to be requested before setContentView, and its layout set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_holiday_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
		// init has to run before the task starts, because the task reads schoolid and yearid and
		// appends to the lists that init creates.
		init();
		
new AsyncTask<Void, Void, Void>() {
			
			ProgressDialog m_progressDialog;
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_progressDialog=ProgressDialog.show(HolidayList.this,getString(R.string.str_loading),getString(R.string.str_please_wait),true,false);
			}

			@Override
			protected Void doInBackground(Void... params) {
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("schoolid", schoolid);
				parameters.put("yearid", yearid);

				SoapHelper_JSON soapHelper = new SoapHelper_JSON();
				String eventString = soapHelper
						.getSoapRequest(
								"http://tempuri.org/",
								"Mobile_GetHolidayDetails",
								"http://schoolservice.example/mobile/attendance.asmx",
								"http://tempuri.org/Mobile_GetHolidayDetails",
								parameters);

				// A null or empty response is treated as a lost connection.
				if ((eventString != null) && (!eventString.equals(""))) {
					JSONObject jobj;
					
					try {

						jobj = new JSONObject(eventString);
						JSONArray TemplateList = jobj.getJSONArray("TemplateList");
						for (int i = 0; i < TemplateList.length(); i++){
							arrHolidayTitle.add(TemplateList.getJSONObject(i).getString("HolidayName"));
							arrStartDate.add(TemplateList.getJSONObject(i).getString("StartDate"));
							arrEndDate.add(TemplateList.getJSONObject(i).getString("EndDate"));
							arrTotalDays.add(TemplateList.getJSONObject(i).getString("TotalDays"));
						}

					} catch (JSONException e) {

						// Toasts are posted to the UI thread because doInBackground runs on a
						// worker thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(HolidayList.this,"Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
							}
						});
					}

				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(HolidayList.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
						}
					});
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				if(m_progressDialog.isShowing())
					m_progressDialog.dismiss();
				
				// The adapter is attached even after a failure, so the list shows whatever rows
				// were parsed, possibly none.
				lvHolidayList.setAdapter(new HolidayListAdapter());
			}
			
		}.execute();
	}
	
	void init(){
		lvHolidayList=(ListView)findViewById(R.id.lvHolidayList);
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		arrHolidayTitle= new ArrayList<String>();
		arrStartDate= new ArrayList<String>();
		arrEndDate= new ArrayList<String>();
		arrTotalDays= new ArrayList<String>();
		// Both ids fall back to "0" when the preference key is absent.
		schoolid=sharedPref.getString("SchoolId", "0");
		yearid=sharedPref.getString("YearId", "0");
		
		}
	
	/**
	 * Passes the tapped view's width and height to the dialog it opens.
	 */
	public void menuTitleBar(View view){
		DialogMenuTitlebar dialogMenuTitlebar=new DialogMenuTitlebar(this, view.getWidth(), view.getHeight());
		dialogMenuTitlebar.show();
	}
	
	public void addTitleBar(View view){
		DialogAddTitlebar dialogAddTitlebar=new DialogAddTitlebar(this, view.getWidth(), view.getHeight());
		dialogAddTitlebar.show();
	}
	
	private class HolidayListAdapter extends BaseAdapter{
		
		LayoutInflater inflater =(LayoutInflater) HolidayList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Holder holder;

		@Override
		public int getCount() {
			// The count comes from the title list alone; the other three lists are read at the
			// same positions.
			return arrHolidayTitle.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arrHolidayTitle.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView=inflater.inflate(R.layout.row_holiday, parent, false);
				holder = new Holder();
				holder.tvHolidayTitle=(TextView)convertView.findViewById(R.id.tvHolidayTitle);
				holder.tvStartEndDate=(TextView)convertView.findViewById(R.id.tvStartEndDate);
				holder.tvTotalDays=(TextView)convertView.findViewById(R.id.tvTotalDays);
				holder.RelativeLayout1=(RelativeLayout)convertView.findViewById(R.id.RelativeLayout1);
				convertView.setTag(holder);
			}else{
				holder=(Holder) convertView.getTag();
			}
			
			// Even positions get a light grey background and odd ones white.
			if(position%2==0){
				holder.RelativeLayout1.setBackgroundColor(Color.parseColor("#F6F6F6"));
			}else{
				holder.RelativeLayout1.setBackgroundColor(getResources().getColor(R.color.White));
			}
			
			holder.tvHolidayTitle.setText(arrHolidayTitle.get(position));
			// A trimmed value of "1" gives "1 day" and only the start date. Any other value, such
			// as "3", gives "3 days" and "start - end". The untrimmed value is what gets printed.
			if(arrTotalDays.get(position).trim().equals("1")){
				holder.tvTotalDays.setText(arrTotalDays.get(position)+" day");
				holder.tvStartEndDate.setText(arrStartDate.get(position));
			}else{
				holder.tvTotalDays.setText(arrTotalDays.get(position)+" days");
				holder.tvStartEndDate.setText(arrStartDate.get(position)+" - "+arrEndDate.get(position));
			}
			
			return convertView;
		}
		
		
		
		private class Holder {
			TextView tvHolidayTitle,tvStartEndDate,tvTotalDays;
			RelativeLayout RelativeLayout1;
		}
		
	}

}
