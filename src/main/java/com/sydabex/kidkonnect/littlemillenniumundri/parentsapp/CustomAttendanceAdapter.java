/*
 * Supplies ListView rows for a list of attendance records, one row per AttendanceInformation in
 * the list given to the constructor. The constructor sets up the shared inflater and loads the
 * calibri font asset once. getView then reuses or inflates a list_row_attendance row, stripes its
 * background by position, and picks colours, a calendar icon and the visible views from the
 * record's AttendanceStatus. Each of the five status branches sets the same three text colours,
 * the icon, the status text and the visibility of all four status views, so a recycled row keeps
 * nothing from its previous record.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomAttendanceAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Static, so all instances share one inflater and each new adapter's constructor reassigns it.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Held by reference, so getCount and getView see later changes the caller makes to this list
	 * once notifyDataSetChanged is called.
	 */
	private ArrayList<AttendanceInformation> data;
	Typeface mTypeFace;
	public CustomAttendanceAdapter(Activity a, ArrayList<AttendanceInformation> m_AttendanceList) {
		activity = a;
		data = m_AttendanceList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The font is read from assets once per adapter instead of once per row.
		mTypeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/calibri.ttf");
	}


	
	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the AttendanceInformation record,
		// so a caller that needs the record must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view holder is cached, so every call repeats the findViewById lookups below,
		// including for recycled rows.
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.list_row_attendance, null);
		TableRow tr3=(TableRow)vi.findViewById(R.id.tr3); 
		LinearLayout LinearLayout1=(LinearLayout)vi.findViewById(R.id.LinearLayout1); 
		TextView tvholiday=(TextView)vi.findViewById(R.id.tv_holiday); 
		TextView attendance_date=(TextView)vi.findViewById(R.id.attendance_date); 
		ImageView imageView=(ImageView)vi.findViewById(R.id.imageView1); 
		ImageView ivholiday=(ImageView)vi.findViewById(R.id.iv_holiday); 
		TextView attendance_status=(TextView)vi.findViewById(R.id.attendance_status); 
		attendance_date.setTypeface(mTypeFace);
		attendance_status.setTypeface(mTypeFace);
		tvholiday.setTypeface(mTypeFace);
		
		// Even positions get the White colour resource and odd positions the fixed #F6F6F6 grey,
		// so positions 0, 1 and 2 are white, grey and white.
		if (position % 2 == 0) {
			LinearLayout1.setBackgroundColor(activity.getResources()
					.getColor(R.color.White));
		} else {
			LinearLayout1.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		
		
		attendance_date.setText(data.get(position).AddedOn);
		
		// Status matching ignores case, so "ABSENT" and "absent" both take this branch;
		// AttendanceStatus must not be null, since equalsIgnoreCase is called on it.
		if(data.get(position).AttendanceStatus.equalsIgnoreCase("Absent"))
		{
			 Log.e("in absent",data.get(position).AttendanceStatus );
			attendance_date.setTextColor(Color.RED) ;
			 attendance_status.setTextColor(Color.RED);
			 tvholiday.setTextColor(Color.BLACK);
			 imageView.setImageResource(R.drawable.calred);
			 attendance_status.setText(data.get(position).AttendanceStatus) ;
			 attendance_status.setVisibility(View.VISIBLE);
			 ivholiday.setVisibility(View.INVISIBLE) ;
			 tvholiday.setVisibility(View.INVISIBLE);
			 // tr3 is collapsed with GONE so the row takes no space for the holiday line, while
			 // the holiday views inside it are only made INVISIBLE.
			 tr3.setVisibility(View.GONE);
		}
		else if(data.get(position).AttendanceStatus.equalsIgnoreCase("present"))
		{

			 attendance_date.setTextColor(Color.rgb(57, 178, 73));
			 attendance_status.setTextColor(Color.BLACK);
			 tvholiday.setTextColor(Color.BLACK);
			 attendance_status.setText(data.get(position).AttendanceStatus) ;
			 imageView.setImageResource(R.drawable.calgreen);
			 attendance_status.setVisibility(View.VISIBLE);
			 ivholiday.setVisibility(View.INVISIBLE) ;
			 tvholiday.setVisibility(View.INVISIBLE);
			 tr3.setVisibility(View.GONE);
		}
		else if(data.get(position).AttendanceStatus.equalsIgnoreCase("holiday"))
		{

			 // Holiday and Sunday show ivholiday again, which a recycled row may have hidden.
			 attendance_date.setTextColor(Color.rgb(91, 155, 213));
			 attendance_status.setTextColor(Color.rgb(91, 155, 213));
			 tvholiday.setTextColor(Color.BLACK);
			 attendance_status.setText(data.get(position).AttendanceStatus) ;
			 imageView.setImageResource(R.drawable.calblue);
			 ivholiday.setVisibility(View.VISIBLE);
			 tvholiday.setVisibility(View.VISIBLE);
			 attendance_status.setVisibility(View.INVISIBLE);
			 tr3.setVisibility(View.VISIBLE);
		}
		else if(data.get(position).AttendanceStatus.equalsIgnoreCase("sunday"))
		{
			 // Sunday rows differ from holiday rows only in colour: the date and status are black,
			 // the holiday text is red, and the icon is the same blue calendar.
			 attendance_date.setTextColor(Color.BLACK);
			 attendance_status.setTextColor(Color.BLACK);
			 tvholiday.setTextColor(Color.RED);
			 attendance_status.setText(data.get(position).AttendanceStatus) ;
			 imageView.setImageResource(R.drawable.calblue);
			 ivholiday.setVisibility(View.VISIBLE);
			 tvholiday.setVisibility(View.VISIBLE);
			 attendance_status.setVisibility(View.INVISIBLE);
			 tr3.setVisibility(View.VISIBLE);
		}
		else
		{
			 // Any other status, including an empty string, lands here with a grey calendar icon
			 // and the status text shown in black.
			 attendance_date.setTextColor(Color.BLACK);
			 attendance_status.setTextColor(Color.BLACK);
			 tvholiday.setTextColor(Color.BLACK);
			 attendance_status.setText(data.get(position).AttendanceStatus) ;
			 imageView.setImageResource(R.drawable.calgray);
			 attendance_status.setVisibility(View.VISIBLE);
			 ivholiday.setVisibility(View.INVISIBLE) ;
			 tvholiday.setVisibility(View.INVISIBLE);
			 tr3.setVisibility(View.GONE);
		}
		
		return vi;
	}

}
