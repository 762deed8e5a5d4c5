/*
 * Shows album photos one per page, each with a zoomable image, a title and a heart toggle.
 * instantiateItem inflates a page whose root is a LinearLayout and loads the photo through AQuery.
 * Tapping the heart sends a SOAP like/unlike request on a background task, then at once flips
 * isLiked in the shared PhotoInfo list, the stored like value via DataSynchronizer, and the icon,
 * without waiting for the reply. parsing_MOBILE_LikeUnlikeAlbumPhotobyID reads the rest of the
 * response from the static SoapHelper.xmlPullParser to find the result text.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FullScreenImageAdapter extends PagerAdapter {
 
    private Activity _activity;
    /**
     * This is the activity's list; the adapter changes isLiked on its items in place.
     */
    private ArrayList<PhotoInfo> _imagePaths;
    private LayoutInflater inflater;
    AQuery aque;
    DataSynchronizer m_dataSynchronizer;
    SharedPreferences sharedPref;
    /**
     * Sent as "albumid" with every like/unlike request.
     */
    String albumID = "";
    
    // constructor
    public FullScreenImageAdapter(Activity activity,ArrayList<PhotoInfo> imagePaths, String albumID) {
        this._activity = activity;
        this._imagePaths = imagePaths;
        aque = new AQuery(_activity);
        m_dataSynchronizer = new DataSynchronizer(_activity);
        this.albumID = albumID;
        sharedPref = _activity.getSharedPreferences(_activity.getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
    }
    
    @Override
    public int getCount() {
        return this._imagePaths.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page root, so the key object and the page view are
        // the same instance.
        return view == ((LinearLayout) object);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        
    	TouchImageView imgDisplay;
        
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);
        
        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
        TextView txt_photoname = (TextView)viewLayout.findViewById(R.id.photoName);
        txt_photoname.setText(_imagePaths.get(position).tile);
        final ImageView iv_like = (ImageView)viewLayout.findViewById(R.id.iv_like);
       	if(_imagePaths.get(position).PhotoUrl !=null)
       	{
         	// AQuery arguments: no memory cache, file cache on, target width 300, and the default
         	// thumbnail as the fallback. A page whose PhotoUrl is null keeps the layout's own
         	// image.
         	aque.id(imgDisplay).
             image(_imagePaths.get(position).PhotoUrl, false, true, 300,R.drawable.default_imagethumb);
       	}
         	// The icon comes from the PhotoInfo's isLiked, so a page that is re-created shows the
         	// last toggled state.
         	if(_imagePaths.get(position).isLiked){
         		iv_like.setImageResource(R.drawable.heart_like);
         	}else{
         		iv_like.setImageResource(R.drawable.heart_unlike);
         	}
         	iv_like.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// The state after this tap, taken before the local flip below.
        			final boolean isLove = !_imagePaths.get(position).isLiked;
        			// The request is started before the local flip below; a failed reply only
        			// shows a toast and does not undo the local change.
        			new AsyncTask<Void, Void, String>() {
						String schoolid="",branchid="",yearid="",mStudentid="";
        				@Override
        				protected void onPreExecute() {
        					super.onPreExecute();
        					// Preferences are read on the UI thread before the background work
        					// starts; a missing key becomes "0".
        					schoolid = sharedPref.getString("SchoolId","0");
        					branchid = sharedPref.getString("BranchId","0");
        					yearid = sharedPref.getString("YearId","0");
        					mStudentid = sharedPref.getString("StudentId", "0");
        				}
        				
						@Override
						protected String doInBackground(Void... params) {
							SoapHelper helper = new SoapHelper();
    	      				LinkedHashMap<String,String> parameters = new LinkedHashMap<String,String>();
    	      				parameters.put("schoolid", schoolid);
    	      				parameters.put("studentid", mStudentid);
    	      				parameters.put("albumid",albumID);
    	      				parameters.put("photoid", _imagePaths.get(position).photoID);
    	      				if(isLove)
    	      					parameters.put("isLove", "true");
    	      				else
    	      					parameters.put("isLove", "false");
							
    	      				// getSoapRequest returns the first parser event, and the parse method
    	      				// continues from the static parser that holds the response.
    	      				final int event = helper.getSoapRequest("http://tempuri.org/",// name space
			                        "mobile_LikeUnlikeAlbumPhotobyID",// method name
			                        "http://service.example/mobile/attendance.asmx",// url
			                        "http://tempuri.org/mobile_LikeUnlikeAlbumPhotobyID",// soap action
			                        parameters);
							return parsing_MOBILE_LikeUnlikeAlbumPhotobyID(event);
						}
						@Override
        				protected void onPostExecute(String result) {
							// result is "" when the result tag was not found, so that case also
							// shows the toast.
							if(!result.equals("success")){
								Toast.makeText(_activity, "Something went wrong", Toast.LENGTH_SHORT).show();
							}
        				}
    					}.execute();
        			
        			if(_imagePaths.get(position).isLiked){
        				_imagePaths.get(position).isLiked = false;
                		// The stored value joins PhotoUrl with the new state, for example the
                		// photo URL followed by ",false".
                		m_dataSynchronizer.updateLike(_imagePaths.get(position).photoID, (_imagePaths.get(position).PhotoUrl+","+"false"));
                		iv_like.setImageResource(R.drawable.heart_unlike);
                	}
                	else{
                		_imagePaths.get(position).isLiked = true;
                		m_dataSynchronizer.updateLike(_imagePaths.get(position).photoID, (_imagePaths.get(position).PhotoUrl+","+"true"));
                		iv_like.setImageResource(R.drawable.heart_like);
                	}
        		}
        	});
       	((ViewPager) container).addView(viewLayout);
        return viewLayout;
    }
    
    /**
     * Remembers the name of the latest start tag and returns the first text that follows a tag
     * named mobile_LikeUnlikeAlbumPhotobyIDResult; for
     * <mobile_LikeUnlikeAlbumPhotobyIDResult>success</...> it returns "success". Only the
     * not-found path clears SoapHelper.xmlPullParser before returning "".
     */
    String parsing_MOBILE_LikeUnlikeAlbumPhotobyID(int event)
    {
  		String message="";
  		while(event!=XmlPullParser.END_DOCUMENT)  
  		{
  			switch(event)
  			{
  				case XmlPullParser.START_TAG:
  					message = SoapHelper.xmlPullParser.getName();
  					break;
  		              
  				case XmlPullParser.TEXT:
  					if(message.equals("mobile_LikeUnlikeAlbumPhotobyIDResult"))
  					{
  						return SoapHelper.xmlPullParser.getText();
  					}
  					break;
  		        }
  		        try {
  					event = SoapHelper.xmlPullParser.next();
  				} catch (XmlPullParserException e) {

  					e.printStackTrace();
  					// A parse or IO error ends the loop, which leads to the "" result.
  					event = XmlPullParser.END_DOCUMENT;
  				} catch (IOException e) {
  					e.printStackTrace();
  					event = XmlPullParser.END_DOCUMENT;
  				}
  			}
  			SoapHelper.xmlPullParser=null;
  			return "";
    	
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((LinearLayout) object);
 
    }
}
