package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget; the drawing is done by UpdateWidgetService.
 */
public class MyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// The service redraws every widget of this provider, not only the ids in this update.
		ComponentName thisWidget = new ComponentName(context,
				MyWidgetProvider.class);
		int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

		// The application context outlives this broadcast.
		Intent intent = new Intent(context.getApplicationContext(),
				UpdateWidgetService.class);
		// The service gets every id of this provider under the standard extra.
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
		context.startService(intent);
	}
}
