/*
 * Holds app-wide static values: file locations under the data and external storage directories, a
 * registration id, and the two drawables shown beside screen headers. method fills those
 * drawables, so it must run before an activity reads them. methodCheckUpdate builds a
 * version-check query from the package's installed version.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;

public class Config {
	/**
	 * Static and shared by every screen; only method replaces them.
	 */
	public static Drawable drawableRight,drawableLeft;
    /**
     * PROJECT NUMER AND NOT PROJECT ID 
     */  
    public static final String SENDER_ID 	= "YOUR_SENDER_ID";
    public static String regId 				= ""; 
    
	/**
	 * These files are resolved once, when the class loads.
	 */
	public static final  File ext 					= Environment.getDataDirectory();
	public static final  File targetSplashScreen 	= new File(ext, "/data/com.sydabex.parentapp.sf/splash_kidkonnect.jpg");
	public static final  File targetSchoolIcon 		= new File(ext, "/data/com.sydabex.parentapp.sf/school_icon_kidkonnect.jpg");
	
	public static final  File   extExternalStorage    	= Environment.getExternalStorageDirectory();
	public static final  File   pathToConfigFile        = new File(extExternalStorage ,"/kidkonnect.txt");
	   
	public static final Bitmap.Config ARGB_8888 		= null;
	public static void method(Context context) {
		float displayDenisity ; 
				
		// Reset to the app icon on every call.
		drawableRight = context.getResources().getDrawable(R.drawable.app_icon);
		// When the file is absent, drawableLeft keeps its previous value, which stays null until
		// an earlier call has set it.
		if(targetSchoolIcon.exists()){
			
			displayDenisity 		= context.getResources().getDisplayMetrics().densityDpi;

			Bitmap bmp;
			BitmapFactory.Options btmapOptions 	= new BitmapFactory.Options();
			bmp 					= BitmapFactory.decodeFile(targetSchoolIcon.getPath(), btmapOptions);
			try {
				
				// At most one of these independent checks matches; an unlisted density leaves the
				// decoded bitmap at its file size. For example, on a 240 dpi DENSITY_HIGH screen
				// the icon becomes 72 by 72 pixels, 1.5 times the 48-pixel medium size.
				if(displayDenisity == DisplayMetrics.DENSITY_LOW){
					bmp = Bitmap.createScaledBitmap(bmp, 36, 36, true);
					System.out.println("DENSITY_LOW");
				}
				if(displayDenisity == DisplayMetrics.DENSITY_MEDIUM){
					bmp = Bitmap.createScaledBitmap(bmp, 48, 48, true);
					System.out.println("DENSITY_MEDIUM");
				}
				if(displayDenisity == DisplayMetrics.DENSITY_HIGH){
					bmp = Bitmap.createScaledBitmap(bmp, 72, 72, true);
					System.out.println("DENSITY_HIGH");
				}
				if(displayDenisity == DisplayMetrics.DENSITY_XHIGH){
					bmp = Bitmap.createScaledBitmap(bmp, 96, 96, true);
					System.out.println("DENSITY_XHIGH");
				}
				if(displayDenisity == DisplayMetrics.DENSITY_XXHIGH){
					bmp = Bitmap.createScaledBitmap(bmp, 144, 144, true);
					System.out.println("DENSITY_XXHIGH");
				}
				if(displayDenisity == DisplayMetrics.DENSITY_XXXHIGH){
					bmp = Bitmap.createScaledBitmap(bmp, 192, 192, true);
					System.out.println("DENSITY_XXXHIGH");
				}
				
			} catch (Exception e) {
			e.printStackTrace();
			// If decoding returned null, scaling throws and ends here, so the drawable is built
			// from a null bitmap.
			bmp = null;
			}
		    drawableLeft = new BitmapDrawable(context.getResources(), bmp);
		}

	}
	
	public final static String methodCheckUpdate(Context ctx) throws PackageManager.NameNotFoundException {
		final PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
		// The query carries the package name, versionName and versionCode.
		return "https://androidquery.appspot.com/api/market?app=" + ctx.getPackageName() + "&locale=en&version=" + pInfo.versionName + "&code=" + pInfo.versionCode + "&aq=0.26.7&force=true";
	} 

}
