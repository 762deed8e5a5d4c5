/*
 * Refreshes each home-screen widget listed in the starting intent, then stops itself. For every id
 * it builds a RemoteViews from widget_layout and shows the school icon file from Config when that
 * file exists, or the bundled app icon otherwise. It sets the school name from shared preferences,
 * with "KidKonnect" as the fallback, and makes a tap open SplashScreen_Activity.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Random;

public class UpdateWidgetService extends Service {
	
	private static final String LOG = "AJ";
	SharedPreferences m_sharedPref;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("UpdateWidgetService called");
		m_sharedPref = getApplicationContext().getSharedPreferences(getApplicationContext().getResources().getString(R.string.PREF), MODE_PRIVATE);
		AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(getApplicationContext());
		// The starting intent is expected to carry EXTRA_APPWIDGET_IDS, since widgetIds.length is
		// read without a check; allWidgetIds, looked up for MyWidgetProvider, is only logged
		// beside it.
		int[] widgetIds = intent
				.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

		ComponentName thisWidget = new ComponentName(getApplicationContext(),
				MyWidgetProvider.class);

		int[] allWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
		Log.w(LOG, "From Intent" + String.valueOf(widgetIds.length));
		Log.w(LOG, "Direct" + String.valueOf(allWidgetIds.length));

		for (int widgetId : widgetIds) {
			// The random number is only logged and does not change what the widget shows.
			int number = (new Random().nextInt(100));
			RemoteViews remoteViews = new RemoteViews(getApplicationContext()
					.getPackageName(), R.layout.widget_layout);
			
			Log.w("WidgetExample", String.valueOf(number));
			
			if (Config.targetSchoolIcon.exists()) {

				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes the logo at full resolution, with no downscaling.
				options.inSampleSize = 1;
				Bitmap bitmapLogo = BitmapFactory.decodeFile(
						Config.targetSchoolIcon.getAbsolutePath(), options);
				remoteViews.setImageViewBitmap(R.id.ivWidgetIcon, bitmapLogo);

			} else {

				Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
						R.drawable.app_icon);
				remoteViews.setImageViewBitmap(R.id.ivWidgetIcon, icon);
																					
			}	
			
			String strSchoolName = m_sharedPref.getString("SchoolName", "KidKonnect");
			remoteViews.setTextViewText(R.id.tvSvhoolName, strSchoolName);

			// Register an onClickListener
			Intent clickIntent = new Intent(getApplicationContext(),
					SplashScreen_Activity.class);

			// Request code 0 with no flags, so every widget gets an equal pending intent that
			// opens the splash screen.
			PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
					0, clickIntent, 0);

			remoteViews.setOnClickPendingIntent(R.id.llWidget, pendingIntent);

			widgetManager.updateAppWidget(widgetId, remoteViews);
		}
		// The service stops once the whole batch of widgets is updated, so each start handles
		// exactly one intent's ids.
		stopSelf();

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
