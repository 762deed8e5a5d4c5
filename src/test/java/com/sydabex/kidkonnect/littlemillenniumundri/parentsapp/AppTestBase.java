package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SchoolServer;

/**
 * Runs the app's real activities in Robolectric against the web service stand-in, which each test
 * starts from its data file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final String USER = "asha.parent";
    static final String PASSWORD = "asha123";

    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        // Resetting right after start gives every test the data file's contents, whatever an
        // earlier test changed.
        server = SchoolServer.start();
        server.reset();
        // AQuery keeps its image queue and cache in statics, which outlive a test as a process's
        // would not: a load whose result a test's end dropped would hold its address queued forever.
        AjaxCallback.cancel();
        BitmapAjaxCallback.clearCache();
    }

    /**
     * Lets the images, background tasks and their results that the test started finish, so that none
     * of its work runs on into the next test.
     */
    @After
    public void finishBackgroundWork() {
        // The executor is declared as Executor, so the cast is needed to read its active count and
        // queue.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The main looper must be idle too, since background results post their UI work to it.
        waitFor("the background work", () -> AjaxCallback.getActiveCount() == 0 && tasks.getActiveCount() == 0
                && tasks.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper until the condition holds, while background tasks and the stand-in work. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Twenty seconds in all before the wait fails.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The paused main looper runs posted work only when told to, so each round drains it
            // before testing.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                // Gives background threads and the server time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one started next, created, started and resumed. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        // peek leaves the intent in place; the get below removes it so the next follow sees the
        // next one.
        waitFor(type.getSimpleName() + " to start", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's launcher intent: the splash screen, then (a touch ends its wait) the login screen. */
    static ParentsAuth_Activity startToLogin() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launcher);
        SplashScreen_Activity splash = (SplashScreen_Activity) Robolectric
                .buildActivity(activityClass(launcher), launcher).setup().get();
        long now = SystemClock.uptimeMillis();
        // Any touch ends the splash wait; a single ACTION_DOWN at the origin is enough.
        splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return follow(splash, ParentsAuth_Activity.class);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in from the app's start as the demo parent and returns the home screen. */
    static GridViewActivity1 login() {
        return login(USER, PASSWORD);
    }

    /** Logs in from the app's start as the given parent and returns the home screen. */
    static GridViewActivity1 login(String user, String password) {
        ParentsAuth_Activity login = startToLogin();
        text(login, R.id.et_user_name).setText(user);
        text(login, R.id.et_user_password).setText(password);
        login.findViewById(R.id.btn_enter).performClick();
        return follow(login, GridViewActivity1.class);
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", 0);
    }

    static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    static TextView text(View parent, int id) {
        return (TextView) parent.findViewById(id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
