package com.sydabex.kidkonnect.littlemillenniumundri.parentsapp;

/**
 * Process-wide count of pending notifications; the splash screen resets it to 0 on start.
 */
public class NotificationCount {

    /**
     * A static field, so it is lost when the process ends.
     */
    static int pendingNotificationsCount = 0;

    public static void setPendingNotificationsCount(int count) {
        pendingNotificationsCount = count;
    }
}
