/*
 * Full-screen, swipeable photo viewer. onCreate reads the start position and album id from the
 * launching Intent, loads the photos through DataSynchronizer.GetAlbumPhotos, hands them to
 * FullScreenImageAdapter and jumps to the requested page.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

public class FullScreenViewActivity extends Activity
{
	private FullScreenImageAdapter adapter;
	private ViewPager viewPager;
	DataSynchronizer m_dataSynchronizer;
	 ArrayList<PhotoInfo> photos;
	 String albumID = "";
	 
 	@Override
 	protected void onCreate(Bundle savedInstanceState) 
 	{
 		super.onCreate(savedInstanceState);
 		// A window feature must be requested before setContentView, or the platform throws.
 		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
	    setContentView(R.layout.activity_fullscreen_view);
	    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.header);
	    viewPager = (ViewPager) findViewById(R.id.pager);
	    m_dataSynchronizer = new DataSynchronizer(this);
	    
	    Intent i = getIntent();
	    // When the "position" extra is absent, the viewer opens on the first photo.
	    int position = i.getIntExtra("position", 0);
	    albumID  = i.getStringExtra("albumID");
	    
	    photos = new ArrayList<PhotoInfo>();
	    photos =  m_dataSynchronizer.GetAlbumPhotos();
	    	    
	    adapter = new FullScreenImageAdapter(FullScreenViewActivity.this,
	    		photos,albumID);
 	    viewPager.setAdapter(adapter);
 	    // Must follow setAdapter; ViewPager clamps a position outside the list to the nearest
 	    // valid page.
 	    viewPager.setCurrentItem(position);
 	}
 	
 	public void menuTitleBar(View view)
 	{
 		// The dialog is sized from the width and height of the view that was tapped.
 		DialogMenuTitlebar dialogMenuTitlebar = new DialogMenuTitlebar(this,view.getWidth(),view.getHeight());
 		dialogMenuTitlebar.show();
 	}
 	
 	public void addTitleBar(View view)
 	{
 		DialogAddTitlebar dialogAddTitlebar = new DialogAddTitlebar(this,view.getWidth(),view.getHeight());
 		dialogAddTitlebar.show();
 	}
}
