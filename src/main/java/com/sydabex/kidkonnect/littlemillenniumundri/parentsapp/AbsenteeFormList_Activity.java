/*
 * Shows the current student's absentee notes as a list and opens one in a detail screen when
 * tapped. onCreate reads the school, branch, year and student ids from shared preferences. A
 * background task then sends them in a SOAP request and hands the returned parser event to the
 * parser, which fills twelve parallel lists, one per field. Back on the UI thread, the task either
 * shows the no-records text or binds MyAdapter, which reads row i from every list at index i. The
 * item click handler passes the same index to the detail screen, so all lists must keep the same
 * length and order.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AbsenteeFormList_Activity extends Activity {
	ListView lv_absentee;
	
	SharedPreferences sharedPref;
	SharedPreferences.Editor prefEditor;
	
	/**
	 * Filled by initialize from shared preferences. Each one is "0" when its key is missing, and
	 * the list request sends it unchanged.
	 */
	String schoolid = "", branchid = "", yearid = "", mStudentid = "";
	/**
	 * Parallel lists filled by the parser: entry i of each list belongs to the same record. The
	 * adapter and the empty check both take arr_absenteeid's size as the record count.
	 */
	ArrayList<String> arr_absenteeid = new ArrayList<String>();
	ArrayList<String> arr_studentid = new ArrayList<String>();
	ArrayList<String> arr_StudentName = new ArrayList<String>();
	ArrayList<String> arr_classname = new ArrayList<String>();
	ArrayList<String> arr_divisionname = new ArrayList<String>();
	ArrayList<String> arr_parentname = new ArrayList<String>();
	ArrayList<String> arr_teacherid = new ArrayList<String>();
	ArrayList<String> arr_Teacher = new ArrayList<String>();
	ArrayList<String> arr_reason = new ArrayList<String>();
	ArrayList<String> arr_AddedOn = new ArrayList<String>();
	ArrayList<String> arr_photoname = new ArrayList<String>();
	ArrayList<Boolean> arr_isRead = new ArrayList<Boolean>();
	TextView tv_noRecords;
	Typeface mTypeFace;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_absentee_form_list_);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
		
		
		// Must run before the task starts, because doInBackground reads the ids it loads and
		// onPostExecute uses the views it finds.
		initialize();
	
		class ThreadClass extends AsyncTask<Void, Void, Void> {
			ProgressDialog m_progressDialog;


			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Indeterminate and not cancelable, so the screen stays blocked until
				// onPostExecute dismisses it.
				m_progressDialog = ProgressDialog.show(AbsenteeFormList_Activity.this,getString(R.string.str_loading) ,getString(R.string.str_please_wait), true, false);
			}
			
			@Override
			protected Void doInBackground(Void... params) {
				
				SoapHelper helper = new SoapHelper();
				LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
				parameters.put("schoolid", schoolid);
				parameters.put("branchid", branchid);
				parameters.put("yearid", yearid);
				parameters.put("studentid", mStudentid);
				int event = helper.getSoapRequest("http://tempuri.org/", "Mobile_GetStudentAbsenteeList", "http://api.example/mobile/attendance.asmx", "http://tempuri.org/Mobile_GetStudentAbsenteeList", parameters);
				// Parsing also runs on this worker thread. The lists are only read after it
				// returns, in onPostExecute on the UI thread.
				parsing_MOBILE_GetStudentAbsenteeList(event);
					
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				
				// When no absentee ids were parsed, whether the reply was empty or failed, the
				// list stays hidden and no adapter is set.
				if (arr_absenteeid.size() == 0) {
					tv_noRecords.setVisibility(View.VISIBLE);
					lv_absentee.setVisibility(View.GONE);
				} else {
					MyAdapter myAdapter = new MyAdapter(AbsenteeFormList_Activity.this);
					lv_absentee.setAdapter(myAdapter);
				}
				
				if (m_progressDialog.isShowing()) {
					m_progressDialog.dismiss();
				}
			}
		}
		
		new ThreadClass().execute((Void[]) null);
		
		// Registered before the data arrives. Taps can only happen once an adapter is bound, and
		// the position picks the same record from every list.
		lv_absentee.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent absenteeFormListIntent = new Intent(AbsenteeFormList_Activity.this,Absentee_Form_Details.class);
				absenteeFormListIntent.putExtra("studentName",arr_StudentName.get(position));
				absenteeFormListIntent.putExtra("class",arr_classname.get(position));
				absenteeFormListIntent.putExtra("division",arr_divisionname.get(position));
				absenteeFormListIntent.putExtra("parentName",arr_parentname.get(position));
				absenteeFormListIntent.putExtra("reason",arr_reason.get(position));
				absenteeFormListIntent.putExtra("addedOn",arr_AddedOn.get(position));
				absenteeFormListIntent.putExtra("photoname",arr_photoname.get(position));
				// Passed as a Boolean extra, unlike the String fields above.
				absenteeFormListIntent.putExtra("seen",arr_isRead.get(position));
				startActivity(absenteeFormListIntent);
				
			}
		});
	}
	
	
	/**
	 * Walks the pull parser that SoapHelper left on a static field, one event at a time. Each
	 * element's text is added, when the element ends, to the list its name picks, so a record whose
	 * tag is missing shifts every later record out of line across the lists.
	 */
	void parsing_MOBILE_GetStudentAbsenteeList(int event) {
		String name = "", text = "";
		// If next() throws, the reply is unreadable from there on and the loop ends.
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				// remember the current tag and collect its text until it ends
				name = SoapHelper.xmlPullParser.getName();
				text = "";
				break;
			case XmlPullParser.TEXT:
				text += SoapHelper.xmlPullParser.getText();
				break;
			case XmlPullParser.END_TAG:
				// Each field is taken when its element ends, so an empty element adds "" and text
				// between elements adds nothing; every record adds one entry to each list.
				name = SoapHelper.xmlPullParser.getName();
				if (name.equals("absenteeid")) {
					arr_absenteeid.add(text);
				}
				if (name.equals("studentid")) {
					arr_studentid.add(text);
				}
				if (name.equals("StudentName")) {
					arr_StudentName.add(text);
				}
				if (name.equals("classname")) {
					arr_classname.add(text);
				}
				if (name.equals("divisionname")) {
					arr_divisionname.add(text);
				}
				if (name.equals("parentname")) {
					arr_parentname.add(text);
				}
				if (name.equals("teacherid")) {
					arr_teacherid.add(text);
				}
				if (name.equals("Teacher")) {
					arr_Teacher.add(text);
				}
				if (name.equals("reason")) {
					arr_reason.add(text);
				}
				if (name.equals("AddedOn")) {
					arr_AddedOn.add(text);
				}
				if (name.equals("photoname")) {
					arr_photoname.add(text);
				}
				if (name.equals("isread")) {
					// The case is folded first, so "True" or "TRUE" becomes true. Any other text,
					// including an empty element, becomes false.
					arr_isRead.add(Boolean.parseBoolean(text.toLowerCase(Locale.ENGLISH)));
				}
				break;
			default:
				break;
			}
			try {
				event = SoapHelper.xmlPullParser.next();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
				event = XmlPullParser.END_DOCUMENT;
			} catch (IOException e) {
				e.printStackTrace();
				event = XmlPullParser.END_DOCUMENT;
			}
		}
		// Drops the static parser reference once this reply has been read to the end or abandoned.
		SoapHelper.xmlPullParser = null;
		
	}
	
	void initialize() {
		
		
		System.out.println("df: "+Config.drawableLeft);
		
		// One typeface is loaded here and shared by the no-records text and each row's three text
		// views.
		mTypeFace=Typeface.createFromAsset(getAssets(), "fonts/calibri.ttf");
		
		lv_absentee = (ListView) findViewById(R.id.lv_absentee);
		
		// This is the same private preferences file the ids are read from, named by the PREF
		// string resource.
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Activity.MODE_PRIVATE);
		prefEditor = sharedPref.edit();
		
		schoolid = sharedPref.getString("SchoolId", "0");
		branchid = sharedPref.getString("BranchId", "0");
		yearid = sharedPref.getString("YearId", "0");
		mStudentid = sharedPref.getString("StudentId", "0");
		
		tv_noRecords=(TextView) findViewById(R.id.tv_noRecords);
		tv_noRecords.setTypeface(mTypeFace);
	}
	@Override
	public void onBackPressed() {
		// finish is called after super's handling, and then the slide animations replace the
		// default exit transition.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
	}
	
	public void menuTitleBar(View v) {
		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(AbsenteeFormList_Activity.this, v.getWidth(), v.getHeight());
		dialogMenuTitlebar.show();
	}

	public void addTitleBar(View v) {
		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(AbsenteeFormList_Activity.this, v.getWidth(), v.getHeight());
		dialogAddTitlebar.show();
	}
	
	/**
	 * Binds one row per parsed record, reading the activity's lists at the row's position.
	 */
	class MyAdapter extends BaseAdapter {
		
		private class Holder {
			TextView tv, tv_preasentV, tvReason;
			ImageView ivUserPic, ivSeenUnseen;
			LinearLayout llParent;
		}

		/**
		 * Holds the holder of the row bound most recently. Each getView call sets it before using
		 * it.
		 */
		Holder holder;
		LayoutInflater layoutInflater;
		AQuery aQuery;
		public MyAdapter(Context con) {
			layoutInflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			aQuery = new AQuery(con);
		}

		@Override
		public int getCount() {
			// The row count follows arr_absenteeid, so every other list read in getView and
			// onItemClick needs at least this many entries.
			return arr_absenteeid.size();
		}

		@Override
		public Object getItem(int position) {
			return arr_absenteeid.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A new row is inflated and its views are looked up and styled once. A recycled row
			// reuses the Holder stored as its tag.
			if (view == null) {
				view = layoutInflater.inflate(R.layout.row_absentee_list, parent, false);
				holder = new Holder();
				holder.tv = (TextView) view.findViewById(R.id.tv);
				holder.tv_preasentV = (TextView) view.findViewById(R.id.tv_preasentV);
				holder.tvReason = (TextView) view.findViewById(R.id.tvReason);
				holder.ivUserPic = (ImageView) view.findViewById(R.id.ivUserPic);
				holder.ivSeenUnseen = (ImageView) view.findViewById(R.id.ivSeenUnseen);
				holder.llParent = (LinearLayout) view.findViewById(R.id.llParent);
				
				holder.tv.setTypeface(mTypeFace);
				holder.tv_preasentV.setTypeface(mTypeFace);
				holder.tvReason.setTypeface(mTypeFace);
				
				view.setTag(holder);
			} else {
				holder = (Holder) view.getTag();
			}
			
			// Rows alternate shades by index: positions 0 and 2 are white, while 1 and 3 get light
			// grey, since 3 % 2 is 1.
			if (position % 2 == 0) {
				holder.llParent.setBackgroundColor(getResources().getColor(R.color.White));
			} else {
				holder.llParent.setBackgroundColor(Color.parseColor("#F6F6F6"));
			}
			
			holder.tv.setText(arr_Teacher.get(position));
			holder.tv_preasentV.setText(arr_AddedOn.get(position));
			System.out.println(arr_AddedOn.get(position));
			holder.tvReason.setText(arr_reason.get(position));
			
			// The literal text "Null" in the photo field means there is no picture, so the bundled
			// placeholder is shown. Any other value is handed to AQuery as the image to load.
			if(arr_photoname.get(position).equals("Null")) {
				aQuery.id(holder.ivUserPic).image(R.drawable.no_photo_icon);
			} else {
				aQuery.id(holder.ivUserPic).image(arr_photoname.get(position));
			}
			
			// A blue check marks notes read and a grey check marks unread ones.
			if (arr_isRead.get(position)) {
				holder.ivSeenUnseen.setImageResource(R.drawable.check_blue);
			} else {
				holder.ivSeenUnseen.setImageResource(R.drawable.check_gray);
			}
			
			return view;
		}
	}

}
