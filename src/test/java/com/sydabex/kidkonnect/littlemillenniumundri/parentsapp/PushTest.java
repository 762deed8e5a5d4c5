/*
 * Tests push messages and the home-screen widget. Login registers with GCMRegistrar, and the
 * resulting id is posted to the server. Services the app starts are recorded rather than run:
 * started finds the last recorded start of a given service, and the test then runs it by hand.
 * push sends a receive broadcast to the app's own package, drains the main looper, then runs
 * GCMIntentService on the intent that delivery started. The widget tests create a widget, run
 * UpdateWidgetService and inspect the view it produced.
 */
package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gcm.GCMRegistrar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class PushTest extends AppTestBase {

    /**
     * The receive action set on every message that push sends.
     */
    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The last start of the given service that the app recorded. */
    static Intent started(Class<?> service) {
        Intent found = null;
        // Drains every recorded start and keeps the last one that matches. Starts of other
        // services are consumed too, so a later call sees only starts made after this one.
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                found = intent;
            }
        }
        assertTrue(service.getSimpleName() + " started", found != null);
        return found;
    }

    /** Runs the app's GCMIntentService on the intent the GCM stand-in started it with. */
    static void runGcmService() {
        // Runs the IntentService's work synchronously with handleIntent, on exactly the intent
        // that was recorded.
        Robolectric.buildIntentService(GCMIntentService.class, started(GCMIntentService.class)).create().handleIntent();
    }

    /** A push from the service: a broadcast to the GCM stand-in's receiver, which hands it to GCMIntentService. */
    static void push(Intent message) {
        // setPackage limits the broadcast to the app's own receivers. Idling the main looper
        // delivers it before the service start is looked for.
        app().sendBroadcast(message.setAction(RECEIVE).setPackage(app().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        runGcmService();
    }

    @Test
    public void loginRegistersForPushAndPostsTheIdToTheRegistrationServer() {
        login();
        // Running the service that login started is what posts the id checked below.
        runGcmService();
        Map<String, String> post = server.data.first("gcm_devices", row -> true);
        assertEquals("/gcm/register.php", post.get("path"));
        assertEquals(GCMRegistrar.getRegistrationId(app()), post.get("regId"));
        assertTrue(post.get("regId").startsWith("stub-reg-"));
        assertEquals("101", post.get("studentId"));
        assertEquals("7", post.get("schoolId"));
        // The registrar also records that the post succeeded, which the next test relies on.
        assertTrue(GCMRegistrar.isRegisteredOnServer(app()));
    }

    @Test
    public void aKnownIdIsPostedAtLoginOnlyWhileTheServerLacksIt() {
        GCMRegistrar.register(app(), "sender"); // an earlier start's id whose post never reached the server
        String id = GCMRegistrar.getRegistrationId(app());
        login();
        // This login posts the id the registrar already held, rather than registering again.
        waitFor("the post of the known id", () -> GCMRegistrar.isRegisteredOnServer(app()));
        assertEquals(id, server.data.first("gcm_devices", row -> true).get("regId"));

        prefs().edit().putBoolean("firstTime", true).commit(); // what the app's logout stores
        // On the second login the id is already registered, so a toast says so, nothing new is
        // posted and the id stays the same.
        login();
        assertEquals("Already registered with GCM", toast());
        assertEquals(1, server.data.table("gcm_devices").size());
        assertEquals(id, GCMRegistrar.getRegistrationId(app()));
    }

    @Test
    public void homeScreenServiceRegistersTheDeviceAndKeepsTheId() {
        // A fixed Android id lets the test find the device row by its unique id.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f6");
        login();
        String id = GCMRegistrar.getRegistrationId(app());
        // Runs the service that login started. It must store the same GCM id under registration_id
        // and post a device row.
        Robolectric.buildService(ServiceRegisterDeviceOnGCM.class, started(ServiceRegisterDeviceOnGCM.class))
                .create().startCommand(0, 1);
        waitFor("the stored registration", () -> id.equals(prefs().getString("registration_id", "")));
        Map<String, String> device = server.data.first("push_devices",
                row -> row.get("deviceUniqueId").equals("a1b2c3d4e5f6"));
        assertEquals(List.of("7", "101", id, "Android"), List.of(device.get("schoolid"), device.get("studentid"),
                device.get("deviceTokan"), device.get("devicetype")));
    }

    @Test
    public void pushedMessagePostsANotificationThatOpensTheSplash() {
        login();
        // The message text itself is not shown; the notification carries a fixed title and a text
        // naming the school.
        push(new Intent().putExtra("message", "Sports day on Friday"));
        Notification notification = shadowOf((NotificationManager) app()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Parents App", shadowOf(notification).getContentTitle().toString());
        assertEquals("New notification from Sunshine Pre-School", shadowOf(notification).getContentText().toString());
        // The custom sound is addressed as an android.resource Uri built from the raw resource's
        // id.
        assertEquals(Uri.parse("android.resource://" + app().getPackageName() + "/" + R.raw.mynotification),
                notification.sound);
        // Tapping the notification opens the splash screen.
        assertEquals(SplashScreen_Activity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void deletedMessagesCallbackShowsTheGcmDeletedText() {
        // No login is needed here; the deleted-messages path only shows a toast with the count
        // from total_deleted.
        startToLogin();
        push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
        waitFor("the message", () -> "New Message: The server deleted 3 pending messages.".equals(toast()));
    }

    /** A widget added to the home screen: its provider's update, then the service it starts. */
    static View widget() {
        // Creating the widget runs MyWidgetProvider's update, which starts UpdateWidgetService.
        // That service is then run, and the resulting view is returned.
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        Robolectric.buildService(UpdateWidgetService.class, started(UpdateWidgetService.class)).create()
                .startCommand(0, 1);
        return widgets.getViewFor(id);
    }

    /**
     * The icon bitmap's width tells which image the widget shows: 48 for the built-in one, or 5
     * for the test's file.
     */
    static int iconWidth(View widget) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.ivWidgetIcon)).getDrawable()).getBitmap()
                .getWidth();
    }

    @Test
    public void widgetShowsTheSchoolNameAndOpensTheSplash() {
        login();
        View widget = widget();
        assertEquals("Sunshine Pre-School", text(widget, R.id.tvSvhoolName).getText().toString());
        assertEquals(48, iconWidth(widget));
        widget.findViewById(R.id.llWidget).performClick();
        assertEquals(SplashScreen_Activity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void widgetShowsTheDefaultNameBeforeLoginAndTheSchoolIconFileWhenItExists() throws Exception {
        // Before login the widget shows a default name.
        assertEquals("KidKonnect", text(widget(), R.id.tvSvhoolName).getText().toString());
        login();
        // A 5 by 3 PNG written to Config.targetSchoolIcon must replace the built-in icon. The file
        // is deleted afterwards so that other tests find none.
        File icon = Config.targetSchoolIcon;
        icon.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(5, 3, BufferedImage.TYPE_INT_RGB), "png", icon);
        try {
            assertEquals(5, iconWidth(widget()));
        } finally {
            icon.delete();
        }
    }
}
