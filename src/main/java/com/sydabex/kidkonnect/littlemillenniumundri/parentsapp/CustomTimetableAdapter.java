/*
 * Fills a timetable list in which row n shows time period n, subject n and, for ordinary periods,
 * staff member n, all read from three parallel lists that the caller passes in. getCount uses only
 * the time-period list, so the subject and staff lists must be at least as long. getView reuses
 * row views, so each branch sets colour and visibility again instead of relying on layout
 * defaults.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomTimetableAdapter extends BaseAdapter {

	// Declare Variables
	private Activity activity;
	private ArrayList<String> mTimeperiod;
	private ArrayList<String> mSubject;
	ArrayList<String> mSubjectStaff;


	/**
	 * Static and reassigned by every constructor call, so all instances share the inflater of the
	 * most recently constructed adapter's activity.
	 */
	private static LayoutInflater inflater = null;
	
	
	public CustomTimetableAdapter(Activity parentActivity,ArrayList<String> mTimePeriod, ArrayList<String> mSubject, ArrayList<String> mSubjectStaff) {
		activity = parentActivity;
		mTimeperiod = mTimePeriod;
		this.mSubject = mSubject;
		this.mSubjectStaff = mSubjectStaff;
		
		inflater = ( LayoutInflater)activity.
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	
	public int getCount() {
		return mTimeperiod.size();
	}

	/**
	 * Returns the index itself, not the period string, so callers have to read the lists directly.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi=convertView;
		// A reused row keeps whatever a branch below does not reset from the data it showed
		// before.
		if(convertView==null)
			vi = inflater.inflate(R.layout.list_row_timetable, null);


		TextView attendance_date = (TextView) vi.findViewById(R.id.attendance_date); // date
		TextView attendance_status = (TextView) vi.findViewById(R.id.attendance_status); // status

		TextView tv_teacherName = (TextView) vi.findViewById(R.id.tv_teacherName); // name
		ImageView userpic = (ImageView) vi.findViewById(R.id.photopic); // user pic
		TextView tv_subject = (TextView) vi.findViewById(R.id.tv_subject); // subject

		

		attendance_date.setText(mTimeperiod.get(position));

		// A null subject marks an empty slot, which is shown as "----" in black with the teacher
		// name and picture hidden.
		if(mSubject.get(position)!= null){
			attendance_status.setText(mSubject.get( position));

			// The match ignores case, so "break" or "BREAK" also turns red, with the teacher name
			// cleared and the picture and subject views hidden.
			if(mSubject.get( position).equalsIgnoreCase("Break")){
				attendance_status.setTextColor(Color.RED);


				tv_teacherName.setText("");

				userpic.setVisibility(View.GONE);
				tv_subject.setVisibility(View.GONE);
			} else{
				attendance_status.setTextColor(Color.parseColor("#0085c5"));


				tv_teacherName.setText(mSubjectStaff.get(position));

				// Shows again the views that were hidden while this reused row displayed a break
				// or an empty slot.
				userpic.setVisibility(View.VISIBLE);
				tv_subject.setVisibility(View.VISIBLE);
				tv_teacherName.setVisibility(View.VISIBLE);
			}
		}
		else{
			attendance_status.setText("----");
			attendance_status.setTextColor(Color.BLACK);

			tv_teacherName.setVisibility(View.GONE);
			userpic.setVisibility(View.GONE);
		}

	


		return vi;
	}

}
