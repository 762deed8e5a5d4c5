package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network, the same check as
 * CommunicationManager.isOnline.
 */
public class ConnectionDetector {

    private Context m_context;

    public ConnectionDetector(Context context) {
        m_context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null, which counts as offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Only a connected network counts; one still connecting gives false.
        return netInfo != null && netInfo.isConnected();
    }
}
