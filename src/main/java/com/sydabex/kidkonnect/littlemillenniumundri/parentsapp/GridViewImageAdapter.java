package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

/**
 * Photo grid adapter: one square ImageView of columnWidth per photo. Clicks are left to the
 * grid's OnItemClickListener, so the image views get no listeners of their own.
 */
public class GridViewImageAdapter extends BaseAdapter {

    private Activity _activity;
    private ArrayList<PhotoInfo> _photos;
    private int imageWidth;
    AQuery aque;

    public GridViewImageAdapter(Activity activity, ArrayList<PhotoInfo> photos, int imageWidth) {
        this._activity = activity;
        this._photos = photos;
        this.imageWidth = imageWidth;
        // One AQuery per adapter, bound to the activity.
        aque = new AQuery(_activity);
    }

    @Override
    public int getCount() {
        return this._photos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the PhotoInfo itself for the grid's click listener to read.
        return this._photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(_activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Square cells: width and height are both imageWidth.
            imageView.setLayoutParams(new GridView.LayoutParams(imageWidth, imageWidth));
        } else {
            // Only ImageViews are made here, so a recycled view casts safely to ImageView.
            imageView = (ImageView) convertView;
        }
        // Memory and file cache on, scaled to the column width, default_imagethumb while loading
        // and on failure.
        aque.id(imageView).image(_photos.get(position).PhotoUrl, true, true, imageWidth,
                R.drawable.default_imagethumb);
        return imageView;
    }
}
