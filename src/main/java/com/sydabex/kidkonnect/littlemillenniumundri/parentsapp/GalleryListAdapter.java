/*
 * Fills one list row per GalleryInfo item with its album name, date, category and like count,
 * shading rows alternately. Rows are recycled through a ViewHolder kept as the view's tag, so the
 * view lookups run only when a row is first inflated. An album with a non-empty URL has its image
 * loaded through AQuery. One without a URL shows the bundled no-photo icon, cut to a circle by
 * getCroppedBitmap.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class GalleryListAdapter extends ArrayAdapter<GalleryInfo> {

	/**
	 * Kept as an Activity so getView can reach the layout inflater and the app resources.
	 */
	Activity context;
	/**
	 * The same list handed to the superclass, so getView reads exactly the items the adapter
	 * counts.
	 */
	ArrayList<GalleryInfo> galleryList;
	AQuery aque;
	
	public GalleryListAdapter(Activity context, int resource,
			ArrayList<GalleryInfo> items) {
		super(context, resource, items);
		this.context=context;
		this.galleryList=items;		
		// One AQuery bound to the activity serves the image load of every row.
		aque=new AQuery(context);
	 Log.e("gallery size"+galleryList.size(), "items size"+items.size());
	}
	
	 public View getView(int position, View convertView, final ViewGroup parent) {

	        ViewHolder holder = null;
	        LayoutInflater mInflater = (LayoutInflater) context
	                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	        if (convertView == null) {
	            // Inflated without a parent; the holder built next is attached to this view and
	            // reused whenever the list recycles it.
	            convertView = mInflater.inflate(R.layout.gallery_list_row, null);
	            holder = new ViewHolder();
	            holder.rel=(LinearLayout) convertView.findViewById(R.id.lid);
	            holder.txtTitle = (TextView) convertView
	                    .findViewById(R.id.tv_title);
	            holder.imageView=(RoundedImageView) convertView
	            		.findViewById(R.id.list_image);
	            holder.addedOn=(TextView) convertView.findViewById(R.id.tv_date);
	            holder.category=(TextView) convertView.findViewById(R.id.tv_category);
	            holder.tvLikeCount=(TextView)convertView.findViewById(R.id.tvLikeCount);
	            convertView.setTag(holder);
	          
	        } else {
	            // A recycled row already carries the holder made when it was inflated, so no view
	            // lookups are repeated.
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	          holder.tvLikeCount.setText(galleryList.get(position).getLikeCount());
	        // Odd positions are grey and even ones white: rows 0 and 2 white, row 1 grey.
	        if (position%2==1) {
	        	holder.rel.setBackgroundColor(Color.rgb(236, 236, 236));
			}else{
				holder.rel.setBackgroundColor(Color.WHITE);
			}

	        holder.txtTitle.setText(galleryList.get(position).getAlbumName());
	        holder.addedOn.setText(galleryList.get(position).getDateAdded());
	        holder.category.setText(galleryList.get(position).getCategoryName());
	        String path=galleryList.get(position).getAlbumURL();
	        
	        // A missing or empty URL falls through to the bundled placeholder.
	        if(path != null&&path.length()!=0){
					 aque.id(holder.imageView).image(path);
			      }else{
	        	Bitmap bitmap=BitmapFactory.decodeResource(context.getResources(),
	    				R.drawable.no_photo_icon);
	    			
	    			holder.imageView.setImageBitmap(getCroppedBitmap(bitmap));	        	
	        }
	        
	        return convertView;
	    }
	 
	 /**
	  * Returns a new 80x80 bitmap. It draws an opaque circle of radius 40 centred at (40,40) on a
	  * transparent canvas, then draws the whole source scaled into the square with SRC_IN, so only
	  * source pixels inside the circle remain. For example, a 200x100 source is squeezed to 80x80
	  * without keeping its proportions and then masked to a disc.
	  */
	 public Bitmap getCroppedBitmap(Bitmap bitmap) {
			Bitmap output = Bitmap.createBitmap(80,
					80, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, 80,
					80);
			final Rect rect1 = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());

			paint.setAntiAlias(true);
			// Clearing to fully transparent keeps the corners outside the circle see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawCircle(80 / 2,
					80 / 2, 80 / 2,
					paint);
			// SRC_IN keeps source pixels only where the destination already has alpha, which here
			// is the circle.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect1, rect, paint);

			return output;
		}
	 
	 public class ViewHolder {
		 LinearLayout rel;
	        TextView txtTitle,addedOn,category,tvLikeCount;
	        RoundedImageView imageView;
	        
	    }


}
