/*
 * Keeps this device registered for push notifications with the school server. When started while
 * online, the service schedules a Timer task that runs at once and then every 12 hours. Each run
 * checks the registration ID and app versionCode saved in the PREF preferences. If there is no ID,
 * or the app has been updated since it was saved, it takes the ID from GCMRegistrar and posts it
 * with the school, student and device ids in an AsyncTask. Only a reply containing "success" saves
 * the ID and current versionCode, so later runs skip the post until the next app update. Any other
 * reply leaves nothing saved, and the next run tries again.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.androidquery.AQuery;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class ServiceRegisterDeviceOnGCM extends Service {
    AsyncTask<Void, Void, Void> asyncRegiterDeviceToServer;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    AQuery aQuery;
    SharedPreferences sharedPreferences;
    String regid;
    /**
     * One Timer per service instance; each onStartCommand made while online adds another schedule
     * to it.
     */
    Timer timer = new Timer();
    /**
     * 12 * 60 * 60 * 1000 = 43,200,000 ms, which fits in an int.
     */
    private final int UPDATE_INTERVAL = 12 * 60 * 60 * 1000; // 12 hours

    public static final String EXTRA_MESSAGE = "message";
    /**
     * Stored together with PROPERTY_APP_VERSION so a saved ID can be tied to the build that saved
     * it.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    String TAG = "KidKonnectParent";

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        sharedPreferences = getApplicationContext()
                .getSharedPreferences(getResources().getString(R.string.PREF), Context.MODE_PRIVATE);
        aQuery = new AQuery(this);
        isInternetPresent = cd.isConnectingToInternet();
        // Connectivity is checked only when the service starts; if offline then, nothing is
        // scheduled until onStartCommand runs again. START_STICKY asks the system to recreate a
        // killed service, which runs onStartCommand again.
        if (isInternetPresent) {
            isInternetPresent = cd.isConnectingToInternet();
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own thread, not the main thread.
                    gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    regid = getRegistrationId(getApplicationContext());
                    // Empty both when nothing was ever saved and when the app version changed, so
                    // both cases re-register.
                    if (regid.isEmpty()) {
                        try {
                            if (gcm == null) {
                                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                            }
                            regid = GCMRegistrar.getRegistrationId(getApplicationContext());
                            System.out.println("Device GCM ID: " + regid);
                            // onPreExecute reads the device's ANDROID_ID, and doInBackground sends
                            // it with SchoolId, StudentId, the ID and the platform "Android". A
                            // failure becomes "", which fails the "success" check below, so
                            // nothing is saved.
                            asyncRegiterDeviceToServer = new AsyncTask<Void, Void, Void>() {
                                CommunicationManager comMgr;
                                String android_id = "";
                                String str_response = "";

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    comMgr = new CommunicationManager(getApplicationContext());
                                    android_id = Settings.Secure.getString(getContentResolver(),
                                            Settings.Secure.ANDROID_ID);

                                }

                                @Override
                                protected Void doInBackground(Void... params) {
                                    try {
                                        str_response = comMgr.RegisterDeviceForNotification(sharedPreferences.getString("SchoolId", ""), sharedPreferences.getString("StudentId", ""), regid, "Android", android_id);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        str_response = "";
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    // A substring check: any reply containing "success" anywhere
                                    // counts.
                                    if (str_response.contains("success")) {
                                        storeRegistrationId(getApplicationContext(), regid);
                                    }
                                }
                            };
                            asyncRegiterDeviceToServer.execute();
                        } catch (Exception ex) {
                            System.out.println("GCM ERROR: " + ex.getMessage());
                        }
                    }
                }
            }, 0, UPDATE_INTERVAL);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The timer's thread is released with the service; a new instance schedules its own.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Gets the current registration ID for application on GCM service.
     * <p>
     * If result is empty, the registration has failed.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getRegistrationId(Context context) {
        // Reads the same PREF file that storeRegistrationId writes; the context argument is used
        // only to get the version.
        final SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(getResources().getString(R.string.PREF),
                        Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // versionCode is the number compared against the saved value in getRegistrationId.
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the registration ID and the app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId   registration ID
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getApplicationContext()
                .getSharedPreferences(getResources().getString(R.string.PREF),
                        Context.MODE_PRIVATE);
        // Saving the version with the ID lets getRegistrationId detect a later app update and
        // return "".
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously, so the next timer run sees the saved ID.
        editor.commit();
    }

    /**
     * Assigned inside the timer task on each run.
     */
    GoogleCloudMessaging gcm;
    String SENDER_ID = "YOUR_GCM_SENDER_ID";
    AtomicInteger msgId = new AtomicInteger();

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
