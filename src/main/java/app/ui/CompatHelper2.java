/*
 * Static wrappers around newer Android framework calls on notification builders, menu items,
 * contexts, view configurations and icons, so callers reach these APIs through one class. Each
 * Notification.Builder helper resets one builder setting: null settings text, zero timeout, null
 * shortcut id, alert-all group behavior or no badge icon. Every method except
 * registerReceiverCompat forwards its arguments straight to a single platform call.
 * registerReceiverCompat instead chooses between a permission-guarded registration and a flagged
 * one.
 */
package app.ui;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.os.Handler;
import android.view.MenuItem;
import android.view.ViewConfiguration;

public abstract class CompatHelper2 {
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void setMenuIconTintList(MenuItem menuItem, ColorStateList tintList) {
        menuItem.setIconTintList(tintList);
    }

    public static void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    /**
     * Unlike registerReceiverCompat, this passes every flag bit through unchanged and never
     * substitutes a permission.
     */
    public static Intent registerReceiverLegacy(Context context, BroadcastReceiver broadcastReceiver, IntentFilter filter, String broadcastPermission, Handler scheduler, int flags) {
        return context.registerReceiver(broadcastReceiver, filter, broadcastPermission, scheduler, flags);
    }

    public static void setMenuNumericShortcut(MenuItem menuItem, char numericChar, int numericModifiers) {
        menuItem.setNumericShortcut(numericChar, numericModifiers);
    }

    public static void clearTimeout(Notification.Builder builder) {
        // A zero duration is passed to setTimeoutAfter.
        builder.setTimeoutAfter(0L);
    }

    public static void setMenuTooltip(MenuItem menuItem, CharSequence tooltipText) {
        menuItem.setTooltipText(tooltipText);
    }

    public static void clearShortcutId(Notification.Builder builder) {
        builder.setShortcutId(null);
    }

    public static void setMenuIconTintMode(MenuItem menuItem, PorterDuff.Mode tintMode) {
        menuItem.setIconTintMode(tintMode);
    }

    public static void clearGroupAlert(Notification.Builder builder) {
        // Group alert behavior is set to GROUP_ALERT_ALL, so summary and child notifications of a
        // group can both alert.
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void startForegroundServiceCompat(Context context, Intent intent) {
        context.startForegroundService(intent);
    }

    public static void setMenuAlphabeticShortcut(MenuItem menuItem, char alphabeticChar, int alphabeticModifiers) {
        menuItem.setAlphabeticShortcut(alphabeticChar, alphabeticModifiers);
    }

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static Icon createAdaptiveIcon(Bitmap bitmap) {
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String broadcastPermission, Handler scheduler, int flags) {
        // 未导出且未指定权限时,改用应用内部接收权限注册
        if ((flags & 4) != 0 && broadcastPermission == null) {
            // When flag bit 4 is set and no permission is given, the permission string comes from
            // ReceiverPermissionHelper. The four-argument overload is used here, so none of the
            // flags reach the platform.
            return context.registerReceiver(broadcastReceiver, intentFilter, ReceiverPermissionHelper.obtainAndCheckReceiverPermission(context), scheduler);
        }
        // Only bit 1 of flags is kept. For example, flags 5 with a permission passes 1, and flags
        // 4 with a non-null permission passes 0.
        return context.registerReceiver(broadcastReceiver, intentFilter, broadcastPermission, scheduler, flags & 1);
    }

    public static void clearBadgeIconType(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    public static void setMenuContentDescription(MenuItem menuItem, CharSequence contentDescription) {
        menuItem.setContentDescription(contentDescription);
    }
}
