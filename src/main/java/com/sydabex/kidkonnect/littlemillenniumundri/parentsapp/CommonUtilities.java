package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate with the demo server.
 */
public final class CommonUtilities {

    /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.sydabex.kidkonnect.littlemillenniumundri.parentsapp.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Alex's GCM Services";
    
    /**
     * URL of the registration server
     */
    static final String SERVER_URL = "http://203.0.113.10:10501/gcm/register.php";

    /**
     * PROJECT NUMER AND NOT PROJECT ID 
     */  
    static final String SENDER_ID = "YOUR_SENDER_ID"; 
    
  
    
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Broadcast action and extra key must match what the receiving screen listens for.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

}
