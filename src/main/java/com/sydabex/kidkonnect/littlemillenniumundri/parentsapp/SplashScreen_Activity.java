package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.androidquery.AQuery;

/*********
 * SplashScreen will be displayed, before any login that has to be done
 **********/

public class SplashScreen_Activity extends Activity {

    private Thread m_SplashThread;
    boolean isFirstTime;
    ImageView ivSplash;
    SharedPreferences sharedPref;
    AQuery aQuery;


    /**
     * Called when the splash screen is started
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCount.setPendingNotificationsCount(0);
        setContentView(R.layout.splash_screen_activity);
        sharedPref = getSharedPreferences(
                getResources().getString(R.string.PREF), MODE_PRIVATE);
        aQuery = new AQuery(this);
        ivSplash = (ImageView) findViewById(R.id.ivSplash);
        // The downloaded splash image is used only when a school id is stored; otherwise the
        // cached school icon and splash files are deleted.
        if (Config.targetSplashScreen.exists() && !sharedPref.getString("SchoolId", "").equals("")) {
            aQuery.id(ivSplash).image(Config.targetSplashScreen, 0);
        } else {
            aQuery.id(ivSplash).image(R.drawable.splash_8);
            if (Config.targetSchoolIcon.exists()) {
                Config.targetSchoolIcon.delete();
            }
            if (Config.targetSplashScreen.exists()) {
                Config.targetSplashScreen.delete();
            }
        }
        isFirstTime = getSharedPreferences(
                getResources().getString(R.string.PREF), MODE_PRIVATE).getBoolean("firstTime", true);
        // sleep for 3 s before exiting from splash screen; a touch ends the wait early
        m_SplashThread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        wait(3000);
                    }
                } catch (InterruptedException ex) {
                }
                // A splash screen re-created on rotation leaves the login to its own thread.
                if (isDestroyed())
                    return;

                // Runs on the background thread; finish and startActivity still go through,
                // leaving the splash screen for the login screen.
                finish();

                // Run next activity - Parent Login
                Intent MenuIntent = new Intent(getApplicationContext(),
                        ParentsAuth_Activity.class);
                MenuIntent.putExtra("caller", "SplashScreen");
                startActivity(MenuIntent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        };
        m_SplashThread.start();
    }

    /**
     * Processes the touch events (click) during the splash screen.
     **/
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            // notifyAll needs the monitor of the object being waited on, here the splash thread.
            synchronized (m_SplashThread) {
                m_SplashThread.notifyAll();
            }
        }
        return true;
    }

    /**
     * Disables back button in splash screen.
     **/
    @Override
    public void onBackPressed() {
    }
}
