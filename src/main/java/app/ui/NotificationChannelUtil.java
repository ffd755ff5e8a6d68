/*
 * Static wrappers, each around one platform call: two build notification channels, three adjust a
 * channel's settings, and the rest start a foreground service, look up the availability channel
 * and set POSIX file permissions.
 */
package app.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;

public abstract class NotificationChannelUtil
{
    /**
     * s becomes the channel id and a fixed string the visible name; n is the importance level.
     */
    public static NotificationChannel createChannel(final int n, final String s) {
        return new NotificationChannel(s, "com.luck.picture.lib", n);
    }
    
    public static void queryBypassDnd(final NotificationChannel notificationChannel) {
        notificationChannel.canBypassDnd();
    }
    
    public static void setBypassDnd(final NotificationChannel notificationChannel) {
        notificationChannel.setBypassDnd(true);
    }
    
    public static void setLightColorBlue(final NotificationChannel notificationChannel) {
        notificationChannel.setLightColor(Color.BLUE);
    }
    
    /**
     * startForegroundService requires API 26, and the started service must call startForeground
     * shortly afterwards or the system stops it.
     */
    public static void startForegroundServiceCompat(final Context context, final Intent intent) {
        context.startForegroundService(intent);
    }
    
    /**
     * Returns null when no channel with that id has been created.
     */
    public static NotificationChannel getAvailabilityChannel(final NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }
    
    public static void setLockscreenPrivate(final NotificationChannel notificationChannel) {
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }
    
    /**
     * The id is fixed and matches the one getAvailabilityChannel looks up; importance is high.
     */
    public static NotificationChannel createAvailabilityChannel(final String s) {
        // s is the visible channel name.
        return new NotificationChannel("com.google.android.gms.availability", s, NotificationManager.IMPORTANCE_HIGH);
    }
    
    /**
     * The set must hold PosixFilePermission values; Files throws UnsupportedOperationException
     * where the file system lacks POSIX attributes, and IOException on I/O failure.
     */
    public static void setPosixPermissions(final Path path, final HashSet set) throws IOException {
        Files.setPosixFilePermissions(path, set);
    }
}
