/*
 * Supplies personal_commentlist rows for the comment list held by the DatabaseManager singleton,
 * one row per CommentInformation. The constructor takes the list's reference, and getCount reads
 * its size from the manager on every call. getView reuses rows through a ViewHolder kept in the
 * view tag, stripes backgrounds, loads the commenter's photo with AQuery or falls back to a
 * bundled placeholder, and splits addedon1 into a date and a time. Every row shows the fixed label
 * "Comment from" with the staff name.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class CustomPersonallistAdapter extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater = null;
	
	private ArrayList<CommentInformation> mCommentList;
	private ArrayList<StaffInformation> mStaffList;
    private ArrayList<StaffInformation> mAllStaffList = new ArrayList<StaffInformation>();
	
	DatabaseManager mDbMgr;
	DataSynchronizer m_dataSynchronizer;
	AQuery aque;
	Typeface mTypeFace;
	String  listType= ""
			+ "";
	
	public CustomPersonallistAdapter(Activity a,String listType) {
		activity=a;
		this.listType=listType;	
		
		this.aque=new AQuery(activity);
		Log.e("in adapter", "kk");
		mDbMgr=DatabaseManager.getInstance(activity);
		m_dataSynchronizer=new DataSynchronizer(a);
		
		 mAllStaffList=mDbMgr.mAllStaffList;
		 mStaffList=mDbMgr.mStaffList;
		 mCommentList=mDbMgr.mCommentList;
			
		  mAllStaffList=mDbMgr.mAllStaffList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	
		
	}
	
	@Override
	public int getCount() {
		
		// The size is read from the manager each time, so comments added to that list appear after
		// notifyDataSetChanged.
		return mDbMgr.mCommentList.size();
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
			convertView = inflater.inflate(R.layout.personal_commentlist, null);
			holder = new ViewHolder();

			holder.rel = (LinearLayout) convertView.findViewById(R.id.lid);
			holder.title = (TextView) convertView.findViewById(R.id.tv_seen1);
			holder.addedOn = (TextView) convertView.findViewById(R.id.tv_date);
			holder.ivcalpic = (ImageView) convertView.findViewById(R.id.ivcalPic);
			holder.thumb_image = (ImageView) convertView
					.findViewById(R.id.list_image);
			holder.tv_category = (TextView) convertView.findViewById(R.id.tv_category);
			holder.tv_date_new = (TextView) convertView.findViewById(R.id.tv_date_new);
			holder.bell=(ImageView)convertView.findViewById(R.id.ivUserchat);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Odd positions are light grey and even positions white, so rows 0, 1 and 2 are white,
		// grey and white.
		if (position % 2 == 1) {
			holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
		} else {
			holder.rel.setBackgroundColor(Color.WHITE);
		}
		

		holder.tv_category.setText(mCommentList.get(position).staffname);
		String photoUri=mCommentList.get(position).photoURL;
		
		try {
					// An empty photoURL shows no_photo_icon, and any other value is loaded by
					// AQuery; a null photoURL throws at equals, and the catch shows the same
					// placeholder.
					if(!photoUri.equals(""))
					{
						
						aque.id(holder.thumb_image).image(photoUri);
						
					}
					else
					{
						Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources() , R.drawable.no_photo_icon);
						holder.thumb_image.setImageBitmap(bitmap);
					}
				       } catch (Exception e1) {
						e1.printStackTrace();
						
						Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources() , R.drawable.no_photo_icon);
					 holder.thumb_image.setImageBitmap(bitmap);
					}
				       // The first four space-separated pieces of addedon1 go to tv_date_new as
				       // the date, so "A B C D 10:30 AM" shows "A B C D"; addedon1 needs at least
				       // four pieces.
				       String arrDateTime[] = mCommentList.get(position).addedon1.split(" ");
				       holder.tv_date_new.setText(arrDateTime[0]+" "+arrDateTime[1] + " "+ arrDateTime[2] + " "+ arrDateTime[3]);
				      // The last eight characters go to the view with id tv_date, so that view
				      // shows the time ("10:30 AM" in the example above) while the date is in
				      // tv_date_new; addedon1 must be at least eight characters long.
				      holder.addedOn.setText(mCommentList.get(position).addedon1.substring(mCommentList.get(position).addedon1.length()-8,mCommentList.get(position).addedon1.length()));
						holder.title.setText("Comment from");
						// The thumbnail is made visible on every call, so a recycled row always
						// shows the photo.
						holder.thumb_image.setVisibility(View.VISIBLE);
		
		return convertView;
	}

	private class ViewHolder
	{

		TextView title, tv_category;
		ImageView thumb_image;
		TextView addedOn;
		ImageView bell;
		LinearLayout rel;
		TextView time;
		ImageView ivcalpic;
		TextView tv_date_new;
	
	}

}
