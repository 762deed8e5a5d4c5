/*
 * Fills a staff list in which each row shows a staff member's name and photo on alternating white
 * and light-grey backgrounds. The constructor takes its lists from the DatabaseManager singleton,
 * so rows show whatever that list holds when the list view asks for them. getView reuses rows
 * through a ViewHolder stored as the view's tag. It loads each photo by its path through AQuery,
 * or falls back to a bundled no-photo image.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CustomfedbackAdapter extends BaseAdapter {

    // Declare Variables
    private Activity activity;
    String listType = "";
    private ArrayList<StaffInformation> mStaffList;
    /**
     * Starts as an empty list, but the constructor replaces it with the manager's list.
     */
    private ArrayList<StaffInformation> mAllStaffList = new ArrayList<StaffInformation>();

    /**
     * Static, so the activity of the most recently constructed adapter supplies the inflater for
     * every instance.
     */
    private static LayoutInflater inflater = null;
    AQuery aque;
    DatabaseManager mDbMgr;
    DataSynchronizer m_dataSynchronizer;
    Typeface mTypeFace;
    public CustomfedbackAdapter(Activity parentActivity, String listType) {
        activity = parentActivity;

        this.listType = listType;

        aque = new AQuery(activity);
        Log.e("in adapter", "kk");
        mDbMgr = DatabaseManager.getInstance(activity);
        m_dataSynchronizer = new DataSynchronizer(activity);

            // Field assignment shares the manager's list objects rather than copying them. The
            // second assignment of mAllStaffList repeats the first and changes nothing.
            mAllStaffList = mDbMgr.mAllStaffList;
            mStaffList = mDbMgr.mStaffList;
            mAllStaffList = mDbMgr.mAllStaffList;

        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // one row for each staff member, the list that getView reads
        return mStaffList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {

        return position;
    }

    /**
     * findViewById runs only when a new row is inflated; a reused row gets its views from the
     * cached holder.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.listrow_sendfile, null);

            holder = new ViewHolder();

            holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
            holder.teachername = (TextView) convertView.findViewById(R.id.Teacher_name);

            holder.thumb_image = (ImageView) convertView.findViewById(R.id.list_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Odd positions are grey, so rows 0, 1 and 2 are white, grey and white. Both branches set
        // a colour because a reused row keeps its old background.
        if (position % 2 == 1) {
            holder.rel.setBackgroundColor(Color.rgb(236, 236, 236)); // for gray
        } else {
            holder.rel.setBackgroundColor(Color.WHITE);// for white
        }

        String photoUri;
            photoUri = mStaffList.get(position).photopath;
            // An empty path means there is no photo. Both branches set an image, so a reused row
            // never keeps the previous staff member's picture.
            if (!photoUri.equals("")) {

                // Points AQuery at this row's ImageView, then loads the image at photoUri into it.
                AQuery aq = aque.id(holder.thumb_image);
                aq.image(photoUri);

            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(
                        activity.getResources(), R.drawable.no_photo_icon);

                holder.thumb_image.setImageBitmap(bitmap);
            }


                holder.teachername.setText(mStaffList.get(position).StaffName);
                holder.thumb_image.setVisibility(View.VISIBLE);

        return convertView;

    }

    /**
     * Caches a row's views so that getView can skip the lookups when convertView is reused.
     */
    public class ViewHolder {

        RelativeLayout rel;
        TextView teachername;

        ImageView thumb_image;

    }


}
