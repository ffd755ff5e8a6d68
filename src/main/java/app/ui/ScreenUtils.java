/*
 * The width comes from the whole display, not a window, and is read once at class load; nothing
 * here updates it.
 */
package app.ui;

import android.content.res.Resources;

/**
 * Size of the app window in pixels, read from the system display metrics.
 */
public final class ScreenUtils {
    public static float windowWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ScreenUtils() {
    }
}
