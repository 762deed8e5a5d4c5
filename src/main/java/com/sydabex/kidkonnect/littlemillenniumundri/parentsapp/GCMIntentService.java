/*
 * Handles GCM callbacks through GCMBaseIntentService. On registration it sends the new id, the
 * device's ANDROID_ID, and the student and school ids from ParentsAuth_Activity's static fields to
 * ServerUtilities, and keeps the id in Config.regId. Unregistration is forwarded the same way.
 * Each incoming message increments the static COUNT and posts a notification that opens
 * SplashScreen_Activity.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService 
{
  @SuppressWarnings("hiding")
  private static final String TAG = "GCMIntentService";
  
  private static String RegistrationId = "Hello";

  public GCMIntentService() 
  {
    // The base class registers and receives messages under this sender id.
    super("YOUR_GCM_SENDER_ID");
  }
  /**
   * Counts the messages received in this process only; it goes back to 0 whenever the process
   * restarts.
   */
  public static int COUNT=0;
  int flag = 0;
  
  @Override
  protected void onRegistered(Context context, String registrationId) 
  {
	String android_id = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID); 
    // The student and school ids are read from ParentsAuth_Activity's static fields at callback
    // time, so they hold whatever that class last stored in this process.
    ServerUtilities.register(context, ParentsAuth_Activity.StdID,ParentsAuth_Activity.SchoolID,registrationId,android_id);
    RegistrationId=registrationId;
    Log.d("RegistrationId = ", registrationId);
    Config.regId = registrationId;
  }

  @Override
  protected void onUnregistered(Context context, String registrationId) 
  {
    ServerUtilities.unregister(context, registrationId);
  }

  @Override
  protected void onMessage(Context context, Intent intent) 
  {
	System.out.println("Receive Message"+intent.getExtras()) ;
	String message = intent.getExtras().getString("message");
	
	System.out.println("Message = "+message);
	COUNT ++;
	generateNotification(context, message);
  }

  @Override
  protected void onDeletedMessages(Context context, int total) 
  {
    Log.i(TAG, "Received deleted messages notification");
    // gcm_deleted is a format string that receives the number of messages the server deleted.
    String message = getString(R.string.gcm_deleted, total);
    CommonUtilities.displayMessage(context, message);
  }

  @Override
  public void onError(Context context, String errorId) 
  {
    Log.i(TAG, "Received error: " + errorId);
  }

  @Override
  protected boolean onRecoverableError(Context context, String errorId) 
  {
    return super.onRecoverableError(context, errorId);
  }
  
  private void generateNotification(Context context, String message)
  {
	  
	  	Log.e("GCM Message ",""+message);
	  	Log.e("Generate notification", "Generate");
	 	String title = "New notification from "+context.getResources().getString(R.string.str_school_name);
	 	int icon = R.drawable.app_icon;
      	NotificationManager notificationManager = (NotificationManager)
      	this.getSystemService(Context.NOTIFICATION_SERVICE);
      
      	Intent notificationIntent = new Intent(context, SplashScreen_Activity.class);
      	// If SplashScreen_Activity is already in the task, the activities above it are cleared.
      	notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      	PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
      	NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setSmallIcon(icon)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(title)
            .setAutoCancel(true)
            .setSound(Uri.parse("android.resource://"+context.getPackageName()+"/" + R.raw.mynotification))
            .setContentIntent(intent);

      	// Each notification uses the fixed id 0, so a new message replaces the previous
      	// notification instead of adding another. The text shows the school-name title, not the
      	// message body.
      	notificationManager.notify(0, notificationBuilder.getNotification());
  }
}
