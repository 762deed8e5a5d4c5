/*
 * Fetches the school's holidays from a SOAP service, expands each holiday's date range into one
 * entry per day, and shows the result in a Fragment_HolidayCalendar. onCreate sets up the header
 * and preferences, then starts getHolidays. Its AsyncTask reads the school and year ids in
 * onPreExecute, and calls the service and fills arrPojoHolidayCalendars in doInBackground.
 * onPostExecute then builds the per-day list and puts the fragment in place. A progress dialog
 * covers the whole run.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HolidayCalendarActivity extends FragmentActivity{
	
	TextView tv_header;
	SharedPreferences sharedPreferences;
	
	/**
	 * Holds the ranges as the service returns them; it is filled on the background thread and read
	 * only in onPostExecute, after that thread finishes.
	 */
	private ArrayList<Pojo_HolidayCalendar> arrPojoHolidayCalendars;
	Typeface mTypeFace;
	
	/**
	 * Set in onPreExecute and read in doInBackground; each is "0" when the preference key is
	 * absent.
	 */
	String m_schoolId="",m_yearId="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_holiday_calendar);
		
		arrPojoHolidayCalendars=new ArrayList<Pojo_HolidayCalendar>();
		sharedPreferences=getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
		mTypeFace=Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		tv_header=(TextView) findViewById(R.id.tv_header);
		tv_header.setTypeface(mTypeFace);
		// Config.method has to run before its drawableLeft and drawableRight are read on the next
		// line.
		Config.method(getApplicationContext());
		tv_header.setCompoundDrawablesWithIntrinsicBounds(Config.drawableLeft,null,Config.drawableRight,null);
		getHolidays();
		
	}
	

	void getHolidays()
	{
		new AsyncTask<Void, Void, Void>()
		{
			ProgressDialog m_progressDialog;
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				m_progressDialog=ProgressDialog.show(HolidayCalendarActivity.this, "Syncing data", "Please wait", true, false);
				m_progressDialog.show();
				
				// Read on the UI thread before the request starts, so the background thread only
				// uses these copied values.
				m_schoolId=sharedPreferences.getString("SchoolId", "0");
				m_yearId=sharedPreferences.getString("YearId", "0");
				
			}
			
			@Override
			protected Void doInBackground(Void... params)
			{
				String response;
				SoapHelper_JSON soapHelper=new SoapHelper_JSON();
				LinkedHashMap<String, String> parameters=new LinkedHashMap<String, String>();
				parameters.put("schoolid", m_schoolId);
				parameters.put("yearid", m_yearId);
				response=soapHelper.getSoapRequest("http://tempuri.org/", "Mobile_GetHolidayDetails", "http://schoolservice.example/mobile/attendance.asmx", "http://tempuri.org/Mobile_GetHolidayDetails", parameters);
				
				try {
					// Expects a JSON object whose TemplateList array holds HolidayName, StartDate,
					// EndDate and TotalDays strings. A JSONException stops the loop, and the
					// entries added before it are kept.
					JSONArray TemplateList = new JSONObject(response).getJSONArray("TemplateList");
					for (int i = 0; i < TemplateList.length(); i++)
						{
							JSONObject jsonObject=TemplateList.getJSONObject(i);
							Pojo_HolidayCalendar pojo_HolidayCalendar=new Pojo_HolidayCalendar();
							pojo_HolidayCalendar.setHolidayName(jsonObject.getString("HolidayName"));
							pojo_HolidayCalendar.setStartHoliday(jsonObject.getString("StartDate"));
							pojo_HolidayCalendar.setEndHoliday(jsonObject.getString("EndDate"));
							pojo_HolidayCalendar.setTotalDays(jsonObject.getString("TotalDays"));
							arrPojoHolidayCalendars.add(pojo_HolidayCalendar);
							
							
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				return null;
			}
			
			
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				// A screen closed or re-created meanwhile has lost its dialog; the new one loads again.
				if (isDestroyed())
					return;
				
				
				ArrayList<Pojo_HolidayCalendar> holidayDays=new ArrayList<Pojo_HolidayCalendar>();
				
				// expand each holiday range into one entry per day
				for(int i=0;i<arrPojoHolidayCalendars.size();i++)
				{
					Date date1=null, date2=null;
					// Dates are parsed as month/day/year, and the same formatter writes each
					// expanded day back in that form.
					DateFormat df1=new SimpleDateFormat("MM/dd/yyyy");
					try {
						date1=df1.parse(arrPojoHolidayCalendars.get(i).startHoliday);
						date2=df1.parse(arrPojoHolidayCalendars.get(i).endHoliday);						
						
					} catch (ParseException e) {
						e.printStackTrace();
					}

					Calendar cal1 = Calendar.getInstance();
					cal1.setTime(date1);

					Calendar cal2 = Calendar.getInstance();
					cal2.setTime(date2);
					// Both ends are included. A range spanning three days yields three entries:
					// the start day, the day after, and the end day. An end before the start
					// yields none.
					while( !cal1.after(cal2) )
					{   
						
						Pojo_HolidayCalendar pojo = new Pojo_HolidayCalendar();
						pojo.setEndHoliday(arrPojoHolidayCalendars.get(i).endHoliday);
						pojo.setHolidayName(arrPojoHolidayCalendars.get(i).holidayName);
						pojo.setTotalDays(arrPojoHolidayCalendars.get(i).totalDays);
						// In each per-day entry, startHoliday holds that single day, while the
						// name, end date and total are copied from the range.
						pojo.setStartHoliday(""+df1.format(cal1.getTime()));
						holidayDays.add(pojo);
						Log.e("temp date", df1.format(cal1.getTime()));
					cal1.add(Calendar.DATE, 1); }
				}
				
				for(int i=0;i<holidayDays.size();i++)
				{
					Log.e("in for", holidayDays.get(i).startHoliday);
				}
				
				
				// The calendar replaces one that a re-created screen restored; it may arrive after
				// the screen's state was saved.
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_place,new Fragment_HolidayCalendar(holidayDays)).commitAllowingStateLoss();
				// Dismissed only after the fragment transaction is queued, so the dialog stays up
				// until the calendar is handed over.
				m_progressDialog.dismiss();
				
			};
			
		}.execute();
	}
	

}
