/*
 * One adapter serves four different lists, chosen by the exact listType string given to the
 * constructor: "Diary", "EventAndNews", "Evaluation" or "Meal". The constructor takes list
 * references from static fields of DailyDiary_Activity and Evaluation_Activity or from the
 * DatabaseManager singleton, and getCount reads the size from those same fields on every call.
 * getView fills a list_row_five row through a ViewHolder kept in the row's tag, with one branch
 * per list type. Any other listType gives a count of zero, so no row is built for it.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CustomListAdapterFive extends BaseAdapter {
	
	private Activity activity;
	private static LayoutInflater inflater = null;
	private ArrayList<MealInformation> mMealList;
	private ArrayList<DiaryInformation> mDiaryList;
	private ArrayList<NewsAndEventInformation> mEventList;
	private ArrayList<EvaluationInformation> mEvaluationList;
	private ArrayList<StaffInformation> mStaffList;
    
	private ArrayList<StaffInformation> mAllStaffList = new ArrayList<StaffInformation>();
	DatabaseManager mDbMgr;
	DataSynchronizer m_dataSynchronizer;
	AQuery aque;
	/**
	 * Compared with equals in the constructor, getCount and getView, so it must match a type name
	 * exactly, including case.
	 */
	String  listType= "";
	
	public CustomListAdapterFive(Activity a,String listType) {
		
		activity=a;
		this.listType=listType;	
		this.aque=new AQuery(activity);
		mDbMgr=DatabaseManager.getInstance(activity);
		m_dataSynchronizer=new DataSynchronizer(a);
		mStaffList=mDbMgr.mStaffList;
		if(listType.equals("Diary"))
		{
			// Reading the size here requires DailyDiary_Activity.mDiaryList to be set before a
			// Diary adapter is built.
			Log.e("Size", ""+DailyDiary_Activity.mDiaryList.size());
			mDiaryList=DailyDiary_Activity.mDiaryList;
		}
		else if (listType.equals("EventAndNews")) 
		{
			mEventList=mDbMgr.mEventList;
		}
		else if (listType.equals("Evaluation")) 
		{
			mEvaluationList=Evaluation_Activity.mEvaluationList;
		} 
		else if (listType.equals("Meal")) 
		{
			mMealList=mDbMgr.mMealList;
		}
		
		 mAllStaffList=mDbMgr.mAllStaffList;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	
		
	}
	
	@Override
	public int getCount() {
		
		// Each call reads the size again from the same static or DatabaseManager field the
		// constructor used; an unknown listType counts zero.
		int size=0;
		
		if(listType.equals("Diary")){
			size=DailyDiary_Activity.mDiaryList.size();
		}else if(listType.equals("EventAndNews")){
			size=mDbMgr.mEventList.size();
		}else if(listType.equals("Evaluation")){
			size=Evaluation_Activity.mEvaluationList.size();
		}
		else if(listType.equals("Meal")){
			size=mDbMgr.mMealList.size();
		}else{
			size=0;
		}
		return size;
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
		// A holder is created only when a row is inflated and is stored as its tag, so recycled
		// rows skip the findViewById lookups.
		final ViewHolder holder;
       if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_five, null);
            holder = new ViewHolder();
            holder.rel = (RelativeLayout) convertView.findViewById(R.id.relid);
            
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.postedBy = (TextView) convertView.findViewById(R.id.tv_posted_by);
            holder.addedOn = (TextView) convertView.findViewById(R.id.tv_added_on);
            holder.thumb_image = (RoundedImageView) convertView
                    .findViewById(R.id.list_image);
            holder.diarytitle=(TextView)convertView.findViewById(R.id.diarytitle); 
            holder.book=(ImageView)convertView.findViewById(R.id.im_book); 
            holder.tv_detail=(TextView)convertView.findViewById(R.id.tv_detail); 
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time); 
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Odd positions get a light grey of rgb(236, 236, 236) and even positions white, so rows
        // 0, 1 and 2 are white, grey and white.
        if (position % 2 == 1) {
            holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
        } else {
            holder.rel.setBackgroundColor(Color.WHITE);
        }
       
       if(listType.equals("Diary"))
       {
    	   Log.e("diary list size", ""+mDiaryList.size());
    	   String staffid=mDiaryList.get(position).staffid;
    	   holder.diarytitle.setText(mDiaryList.get(position).Title);
           holder.title.setText(mDiaryList.get(position).CategoryName);
           // addedon is split on single spaces and its first four pieces are joined back as the
           // date, so "A B C D 9:30 AM" shows "A B C D"; the string needs at least four pieces for
           // arrDateTime[3] to exist.
           String arrDateTime[] = mDiaryList.get(position).addedon.split(" ");
           System.out.println("AJ: "+mDiaryList.get(position).Title);
           holder.addedOn.setText(arrDateTime[0]+" "+arrDateTime[1] + " "+ arrDateTime[2] + " "+ arrDateTime[3]);
			try {
			    
				// The last seven characters become the time, so a value ending in "9:30 AM" shows
				// "9:30 AM"; a value shorter than seven characters makes substring throw, the
				// catch logs it, and tv_time keeps whatever text it already had.
				holder.tv_time.setText(mDiaryList.get(position).addedon.substring(mDiaryList.get(position).addedon.length()-7,mDiaryList.get(position).addedon.length()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
           holder.postedBy.setText(mDiaryList.get(position).postedBy);
     
		  holder.tv_detail.setText(mDiaryList.get(position).comment);
         
           // Only the Diary branch sets these two views; the other types leave them as the layout
           // inflated them.
           holder.book.setVisibility(View.VISIBLE);
           holder.diarytitle.setVisibility(View.VISIBLE);
           
	        String photoUri=mDiaryList.get(position).URL;
	       
	       try {
	    	   
	    	   
	    // An empty URL shows the bundled no_photo_icon, and any other value is loaded into the
	    // thumbnail by AQuery; a null URL throws at equals and the catch shows the same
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
       }
       else if(listType.equals("EventAndNews"))
       {
    	   // Event rows set the placeholder and then hide the thumbnail with GONE, so it takes no
    	   // space in the row.
    	   Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources() , R.drawable.no_photo_icon);
		   holder.thumb_image.setImageBitmap(bitmap);
		   holder.thumb_image.setVisibility(View.GONE);
           holder.title.setText(mEventList.get(position).Title);
           holder.addedOn.setText(mEventList.get(position).Addedon);
           holder.postedBy.setText(mEventList.get(position).postedBy);
    	  
       }
       else if(listType.equals("Evaluation"))
       {
    	   // Evaluation rows hide the thumbnail and blank postedBy, since a recycled row may still
    	   // hold text from another position.
    	   holder.thumb_image.setVisibility(View.GONE);
           holder.title.setText(mEvaluationList.get(position).learningactivity);
           holder.addedOn.setText(mEvaluationList.get(position).addedDateTime);
           holder.postedBy.setText("");
    	  
       }
       else if(listType.equals("Meal"))
       {
    	   holder.thumb_image.setImageResource(R.drawable.no_photo_icon);
		   holder.thumb_image.setVisibility(2);
           // Meal rows blank the title and poster and fill only the added-on text from Addedon1.
           holder.title.setText("");
           holder.addedOn.setText(mMealList.get(position).Addedon1);
           holder.postedBy.setText("");
    	  
       }
       
  return convertView;
   }


	/**
	 * Child views of one list_row_five row, looked up once when it is inflated; the list_image
	 * view must be a RoundedImageView, because it is cast to that type.
	 */
	private class ViewHolder
	{
		RelativeLayout rel;
		RoundedImageView thumb_image;
		TextView diarytitle;
		ImageView book;
		TextView title, postedBy,tv_detail,addedOn,tv_time;
	}

}
