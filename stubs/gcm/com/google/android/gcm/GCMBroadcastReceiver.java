// A small stand-in for the GCM client library's GCMBroadcastReceiver, written from the app's
// manifest: passes each REGISTRATION or RECEIVE broadcast on to the app's GCMIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unlike the GCM library, this holds no wake lock while the service starts.
        GCMRegistrar.startAppService(context, new Intent(intent));
    }
}
