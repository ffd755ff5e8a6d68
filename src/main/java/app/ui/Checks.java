/*
 * Caches the window size in static fields so other code can read it without an activity, and wraps
 * Android logging.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import com.lordalix.hinotes.util.WindowUtil;

/**
 * Window size of the current activity in pixels, refreshed by BaseActivity (kept in step with
 * {@link WindowUtil}).
 */
public class Checks {

    /**
     * 窗口的宽高
     */
    public static float screenWidth;
    public static float screenHeight;

    /**
     * Reads the activity's display size into {@link #screenWidth} / {@link #screenHeight}.
     */
    public static void refreshScreenSize(Activity activity) {
        // WindowUtil must measure the activity first; the fields are copied from it afterwards.
        WindowUtil.init(activity);
        screenWidth = WindowUtil.WINDOW_WIDTH;
        screenHeight = WindowUtil.WINDOW_HEIGHT;
    }

    public static void logException(Throwable e) {
        // A null message is logged as the text null.
        Log.e("Checks", String.valueOf(e.getMessage()), e);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
