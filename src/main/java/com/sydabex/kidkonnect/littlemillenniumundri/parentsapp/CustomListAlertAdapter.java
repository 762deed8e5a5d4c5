/*
 * Supplies list_row_alert rows for the alert list held by the DatabaseManager singleton. The
 * constructor takes that list's reference, and getCount reads its size from the same manager field
 * on every call. getView reuses rows through a ViewHolder kept in the view tag, stripes the
 * background, and splits each alert's AddedOn1 string into a date part and a time part.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CustomListAlertAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater = null;
	private ArrayList<AlertInformation> mAlertList;
	private ArrayList<StaffInformation> mStaffList;
    private ArrayList<StaffInformation> mAllStaffList = new ArrayList<StaffInformation>();
	
	DatabaseManager mDbMgr;
	DataSynchronizer m_dataSynchronizer;
	AQuery aque;
	Typeface mTypeFace;
	String  listType= ""
			+ "";
	
	public CustomListAlertAdapter(Activity a,String listType) {
		activity=a;
		this.listType=listType;	
		
		this.aque=new AQuery(activity);
		Log.e("in adapter", "kk");
		mDbMgr=DatabaseManager.getInstance(activity);
		m_dataSynchronizer=new DataSynchronizer(a);
		
		 mAllStaffList=mDbMgr.mAllStaffList;
		 mStaffList=mDbMgr.mStaffList;
		 mAlertList=mDbMgr.mAlertList;
			
		  mAllStaffList=mDbMgr.mAllStaffList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	
		
	}
	
	@Override
	public int getCount() {
		
		// The count comes from the manager's list on each call, so alerts added to it appear after
		// notifyDataSetChanged.
		return mDbMgr.mAlertList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_row_alert, null);
			holder = new ViewHolder();

			holder.rel = (LinearLayout) convertView.findViewById(R.id.lid);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.postedBy = (TextView) convertView.findViewById(R.id.tv_posted_by);
			holder.category = (TextView) convertView.findViewById(R.id.tv_category);
			holder.addedOn = (TextView) convertView.findViewById(R.id.tv_date);
			
			holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);

			holder.bell=(ImageView)convertView.findViewById(R.id.ivUserPic);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Odd positions are light grey and even positions white, so rows 0 and 1 are white and
		// grey.
		if (position % 2 == 1) {
			holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
		} else {
			holder.rel.setBackgroundColor(Color.WHITE);
		}

		
		holder.title.setText(mAlertList.get(position).comment);
		holder.category.setText(mAlertList.get(position).categoryname);
		// The first four space-separated pieces of AddedOn1 form the date, so "A B C D 10:30 AM"
		// shows "A B C D"; AddedOn1 needs at least four pieces.
		String arrDateTime[] = mAlertList.get(position).AddedOn1.split(" ");
		holder.addedOn.setText(arrDateTime[0]+" "+arrDateTime[1] + " "+ arrDateTime[2] + " "+ arrDateTime[3]);
		
			
		// The last eight characters form the time, so a value ending in "10:30 AM" shows "10:30
		// AM"; AddedOn1 must be at least eight characters long.
		holder.tv_time.setText(mAlertList.get(position).AddedOn1.substring(mAlertList.get(position).AddedOn1.length()-8,mAlertList.get(position).AddedOn1.length()));
		// Only the "Posted by " label is wrapped in a black font tag, so after Html.fromHtml the
		// poster's name keeps the TextView's own colour.
		String htmlString="<font color=\"black\">Posted by </font>"+mAlertList.get(position).postedBy;
		holder.postedBy.setText(Html.fromHtml(htmlString));
		
		return convertView;
	}

	public class ViewHolder
	{

		TextView title, postedBy,category,tv_time;
		TextView addedOn;
		ImageView bell;
		LinearLayout rel;
		TextView time;
		ImageView thumb_image;
	}

}
