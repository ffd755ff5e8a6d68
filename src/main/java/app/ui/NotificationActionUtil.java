/*
 * Marks a notification action as runnable without the user unlocking the device.
 */
package app.ui;

import android.app.Notification;

public abstract class NotificationActionUtil {
    public static void disableAuthentication(Notification.Action.Builder builder) {
        builder.setAuthenticationRequired(false);
    }
}
