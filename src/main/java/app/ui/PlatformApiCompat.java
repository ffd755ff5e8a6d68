/*
 * Static one-line wrappers over platform calls that exist only from newer API levels. None of them
 * checks Build.VERSION, so each caller must make sure the running SDK level supports the call it
 * makes. The Icon helpers accept Object and cast it, so passing anything but an Icon throws
 * ClassCastException.
 */
package app.ui;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.view.DisplayCutout;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.concurrent.Executor;

/**
 * Direct calls to platform APIs of newer SDK levels.
 */
public abstract class PlatformApiCompat {

    /**
     * Messages posted to the returned handler are asynchronous, so synchronization barriers on the
     * looper do not hold them back.
     */
    public static Handler createHandlerAsync(Looper looper){
        return Handler.createAsync(looper);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }

    /**
     * This and the other three inset getters each return the cutout's safe inset for one edge, in
     * pixels.
     */
    public static int getBottomInset(DisplayCutout displayCutout){
        return displayCutout.getSafeInsetBottom();
    }

    /**
     * Marks the notification action as carrying no semantic meaning.
     */
    public static void setDefaultSemanticAction(Notification.Action.Builder builder){
        builder.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }

    public static PrecomputedText.Params getTextParams(ControllerHost controllerHost) {
        return controllerHost.getTextMetricsParams();
    }

    public static int getHoverSlop(ViewConfiguration viewConfiguration){
        return viewConfiguration.getScaledHoverSlop();
    }

    public static boolean shouldShowMenuShortcuts(ViewConfiguration viewConfiguration){
        return viewConfiguration.shouldShowMenuShortcutsWhenKeyboardPresent();
    }

    /**
     * Places the first line's baseline this many pixels below the top of the view by adjusting its
     * top padding.
     */
    public static void setFirstBaselineHeight(TextView textView, int firstBaseline) {
        textView.setFirstBaselineToTopHeight(firstBaseline);

    }

    public static int getLeftInset(DisplayCutout cutout) {
        return cutout.getSafeInsetLeft();
    }

    public static int getIconType(Object icon) {
        return ((Icon)icon).getType();
    }

    public static int getTopInset(DisplayCutout displayCutout) {
        return displayCutout.getSafeInsetTop();
    }

    /**
     * Only meaningful for resource icons. The platform throws IllegalStateException for other icon
     * types, as it does for getResPackage, and for non-URI icons in getUri.
     */
    public static int getIconResId(Object icon){
        return ((Icon)icon).getResId();
    }

    public static int getRightInset(DisplayCutout cutout) {
        return cutout.getSafeInsetRight();
    }

    /**
     * Returns the ten strings these symbols use for the digits zero through nine.
     */
    public static String[] getDigitStrings(DecimalFormatSymbols dfs) {
        return  dfs.getDigitStrings();
    }
    public static Uri getIconUri(Object icon) {
        return  ((Icon)icon).getUri();
    }

    public static String getIconResPackage(Object icon) {
        return  ((Icon)icon).getResPackage();
    }
}
