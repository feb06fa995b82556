package app.util;

import android.app.Notification;

public class BadgeHelper {

    /**
     * Sets the count that launchers show on the app icon for this notification.
     */
    public static void setBadge(Notification notification, int count) {
        notification.number = count;
    }
}
