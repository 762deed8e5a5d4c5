/*
 * Shows a student's recorded bus journeys and, on request, each journey's route on a map. If the
 * device is online, onCreate starts DataThreadClass, which reads the school and student ids from
 * shared preferences, sends a SOAP request and parses the JSON reply into BusInfo objects in
 * journeyList. When the task finishes, each pickup or drop journey gets a text row with its end
 * time and a clickable "details" row. A click adds a LocationFragment carrying that journey's
 * coordinate list, which draws the coordinates as a blue polyline. When offline, the activity
 * shows a toast and closes.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusTrackingActivity extends FragmentActivity {
	LinearLayout mainLayout;
	/**
	 * Filled only on the background thread in doInBackground and read on the UI thread in
	 * onPostExecute and the click handlers; AsyncTask runs onPostExecute after doInBackground
	 * ends, so readers see the finished list.
	 */
	ArrayList<BusInfo> journeyList;
	private CommunicationManager m_comMgr;
	/**
	 * Static and reassigned to this activity's support fragment manager on every details click.
	 */
	private static FragmentManager fm;


	SharedPreferences sharedPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_tracking);


		//Data thread call for bus tracking..for this data is fetched from the WebServices
		m_comMgr = new CommunicationManager(BusTrackingActivity.this);
		sharedPref = getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);

		journeyList = new ArrayList<BusInfo>();
		mainLayout = (LinearLayout) findViewById(R.id.textviewLayout);

		// The connectivity check runs before the task starts, so an offline device never sees an
		// empty screen; it gets a toast and the activity finishes.
		if (m_comMgr.isOnline(BusTrackingActivity.this)) {
			new DataThreadClass().execute();
		} else {
			Toast.makeText(BusTrackingActivity.this, getString(R.string.str_networkError),
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/*mapFragment which draws the journey's locations as a polyline
	* and zooms to the last recorded location.*/
	public static class LocationFragment extends Fragment {
		private GoogleMap mMap;
		private View view;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
								 Bundle savedInstanceState) {
			// With no parent container there is nowhere to place the map, so no view is inflated.
			if (container == null) {
				return null;
			} else {
				view = inflater.inflate(
						R.layout.map_fragment, container, false);
				return view;
			}
		}

		// support-v4 r7 inflates every <fragment> tag as a support fragment, so the platform
		// MapFragment is added to the location_map frame once this view is in the activity.
		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
				getActivity().getFragmentManager().beginTransaction().add(R.id.location_map, new MapFragment()).commit();
				// Runs the commit at once so that findFragmentById on the next line can already
				// find the MapFragment.
				getActivity().getFragmentManager().executePendingTransactions();
				mMap = ((MapFragment) getActivity().getFragmentManager()
						.findFragmentById(R.id.location_map)).getMap();
				// Filled by the click handlers in onPostExecute under the same "Journey" key.
				ArrayList<BusInfo.latlongi> latlongitudeList = getArguments().getParcelableArrayList(
						"Journey");

				ArrayList<LatLng> points=new ArrayList<LatLng>() ;


				for ( int i=0;i<latlongitudeList.size();i++){
					// skip points the service reported without coordinates
					if(!latlongitudeList.get(i).getLat().equals("null") && !latlongitudeList.get(i).getLongi().equals("null")){
						Log.e("Latitude",latlongitudeList.get(i).getLat());
					}else {
						continue;
					}
					// Only the literal text "null" is filtered above, so a value such as "12.97"
					// parses to 12.97.
					double lat = Double.parseDouble(latlongitudeList.get(i).getLat());
					double lng = Double.parseDouble(latlongitudeList.get(i).getLongi());
					Log.e("lat"+lat,"long"+lng);
					Log.e("from webservice","lat:"+latlongitudeList.get(i).getLat()+" lng"+latlongitudeList.get(i).getLongi());

					points.add(new LatLng(lat,lng));

				}
				// The camera centres on the last point with coordinates at zoom 10; a journey with
				// none keeps the map's own camera.
				if (!points.isEmpty()) {
					CameraUpdate center = CameraUpdateFactory.newLatLngZoom(points.get(points.size() - 1), 10);
					mMap.animateCamera(center);
				}
				// Joins the points in the order the service listed them, as a 5-pixel-wide blue
				// line.
				PolylineOptions poly = new PolylineOptions();
				poly.addAll(points);
				poly.width(5);
				poly.color(Color.BLUE);
				mMap.addPolyline(poly);
		}
	}


	/**
	 * Takes no input and returns nothing; its results reach the UI only through journeyList.
	 */
	private class DataThreadClass extends AsyncTask<Void, Void, Void> {

		private ProgressDialog m_progressDialog;

		@Override
		protected void onPreExecute() {

			// The arguments make the dialog indeterminate and not cancelable, so the user can't
			// dismiss it while the request runs.
			m_progressDialog = ProgressDialog.show(
					BusTrackingActivity.this, "Authenticating", "Please wait",
					true, false);

		}


		@Override
		protected Void doInBackground(Void... params) {

			// Missing preferences fall back to "0", and the request is still sent with that value.
			String schoolid = sharedPref.getString("SchoolId", "0");
			String mStudentid = sharedPref.getString("StudentId", "0");

			SoapHelper_JSON helper = new SoapHelper_JSON();
			// LinkedHashMap keeps insertion order, so the helper receives schoolid before
			// studentid.
			LinkedHashMap<String, String> parameters = new LinkedHashMap<String, String>();
			parameters.put("schoolid", schoolid);
			parameters.put("studentid", mStudentid);

			try {
				String reply = helper.getSoapRequest("http://tempuri.org/", "getReachedJourneyinfo",
						"https://webservice.example/mobile/attendance.asmx",
						"http://tempuri.org/getReachedJourneyinfo",parameters);

				// If the request throws, nothing is parsed, journeyList stays empty and
				// onPostExecute adds no rows.
				parsing_busResult(reply);
				Log.e("event",reply);

			}catch (Exception e) { e.printStackTrace(); }
			return null;
		}

		/**
		 * Expects an object with a "JourneyResult" array; each entry holds "Journey_Type",
		 * "End_Time" and a "lstinner" array of objects keyed "Latitude" and "Logitude".
		 */
		private void parsing_busResult(String reply) {
			try {
				// A JSONException partway through keeps the journeys already added and drops the
				// rest.
				JSONObject jsonObject = new JSONObject(reply);
				JSONArray jArray = jsonObject.getJSONArray("JourneyResult");
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jObj = jArray.getJSONObject(i);
					BusInfo bus = new BusInfo();
					bus.setJourneyType(jObj.getString("Journey_Type"));
					bus.setEndTime(jObj.getString("End_Time"));
					ArrayList<BusInfo.latlongi> latlongi = new ArrayList<BusInfo.latlongi>();
					JSONArray latList = jObj.getJSONArray("lstinner");
					for (int j = 0; j < latList.length(); j++) {
						JSONObject jo = latList.getJSONObject(j);
						// latlongi is an inner class of BusInfo, so each instance has to be
						// created through the enclosing BusInfo object.
						BusInfo.latlongi l = bus.new latlongi();
						l.setLat(jo.getString("Latitude"));
						l.setLongi(jo.getString("Logitude"));
						latlongi.add(l);
					}
					bus.setLatlongiList(latlongi);
					journeyList.add(bus);

				}
			}catch (JSONException e) { e.printStackTrace(); }
		}


		@Override
		protected void onPostExecute(Void result) {
			// A screen closed or re-created meanwhile has lost its dialog; the new one fetches again.
			if (isDestroyed())
				return;
			// Reached only while the activity is still alive, which is when its dialog can still
			// be dismissed.
			m_progressDialog.dismiss();
			Log.e("size",journeyList.size()+"");
			for (int i = 0; i <journeyList.size();i++){
				// Copy of the index for the click listeners, which need a final variable to pick
				// their journey later.
				final int position = i;
				String journeyType = journeyList.get(i).getJourneyType();
				String endTime = journeyList.get(i).getEndTime();
				// The comparison ignores case, so "Pickup" also matches; a journey of any other
				// type gets no rows.
				if (journeyType.equalsIgnoreCase("pickup")){
					TextView txtV = new TextView(BusTrackingActivity.this);
					txtV.setText("Picked up at " + endTime);

					TextView tv = new TextView(BusTrackingActivity.this);
					tv.setText(Html.fromHtml("Click to view details"));
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							fm = getSupportFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							LocationFragment fragment = new LocationFragment();
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("Journey", journeyList.get(position).latlongiList);
							fragment.setArguments(bundle);
							// Each click adds a new fragment on top of parentLayout rather than
							// replacing an earlier one.
							ft.add(R.id.parentLayout, fragment);
							ft.commit();
						}
					});

					mainLayout.addView(txtV);
					mainLayout.addView(tv);

				}else if (journeyType.equalsIgnoreCase("drop")){
					TextView txtV = new TextView(BusTrackingActivity.this);
					txtV.setText(Html.fromHtml("Dropped on " + endTime));

					TextView tv = new TextView(BusTrackingActivity.this);
					tv.setText(Html.fromHtml("Click to view details"));
					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							fm = getSupportFragmentManager();
							FragmentTransaction ft = fm.beginTransaction();
							LocationFragment fragment = new LocationFragment();
							Bundle bundle = new Bundle();
							bundle.putParcelableArrayList("Journey", journeyList.get(position).latlongiList);
							fragment.setArguments(bundle);
							ft.add(R.id.parentLayout, fragment);
							ft.commit();

						}
					});

					mainLayout.addView(txtV);
					mainLayout.addView(tv);

				}

			}
			super.onPostExecute(result);
		}


	}

}
