// A small stand-in for the GCM client library's GCMRegistrar, written from the app's callers.
// There is no push service: register() makes up a registration id and hands it to the app's
// GCMIntentService as the service would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

    private static final String PREFS = "gcm_stub";
    private static final String KEY_REGISTRATION_ID = "registrationId";
    private static final String KEY_ON_SERVER = "registeredOnServer";

    private GCMRegistrar() {
    }

    /** Nothing to check: the stand-in needs no push service on the device. */
    public static void checkDevice(Context context) {
    }

    /** Nothing to check: the stand-in needs none of the manifest's push declarations. */
    public static void checkManifest(Context context) {
    }

    /** The stored registration id, or "" when there is none. */
    public static String getRegistrationId(Context context) {
        // The id is kept across app updates. The GCM library returns "" once the app's version
        // code has changed.
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Stores a new registration id ("stub-reg-" and a random UUID) and starts the app's
     * GCMIntentService with it in a REGISTRATION intent.
     */
    public static void register(Context context, String... senderIds) {
        String registrationId = "stub-reg-" + UUID.randomUUID();
        setRegistrationId(context, registrationId);
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        startAppService(context, intent);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
    }

    /** Nothing to release: the stand-in keeps no receivers or timers. */
    public static void onDestroy(Context context) {
    }

    static void setRegistrationId(Context context, String registrationId) {
        prefs(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
    }

    /** Sends the intent to the app's "<package>.GCMIntentService". */
    static void startAppService(Context context, Intent intent) {
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
        context.startService(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
