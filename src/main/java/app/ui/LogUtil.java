/*
 * Static wrappers over android.util.Log. They read HiConfig.isDebug on every call, so changing the
 * flag takes effect at once. log writes at error level, d and debug at debug level, and print and
 * logEvent at info level.
 */
package app.ui;

import android.util.Log;

import com.lordalix.hinotes.HiConfig;

/**
 * App-wide debug logging; every message is dropped unless HiConfig.isDebug is on.
 */
public class LogUtil {

    public static void log(String tag, String msg) {
        if (HiConfig.isDebug) {
            // String.valueOf writes a null msg as the text "null".
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (HiConfig.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (HiConfig.isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void print(String tag, String msg) {
        if (HiConfig.isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /** Records a user/input event (motion events, record layout shown) in the debug log. */
    public static void logEvent(String event, String detail) {
        if (HiConfig.isDebug) {
            Log.i("Event", event + ": " + detail);
        }
    }
}
