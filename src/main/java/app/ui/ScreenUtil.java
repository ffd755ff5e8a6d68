/*
 * The height is read once, when the class is first used; nothing here updates it after rotation.
 */
package app.ui;

import android.content.res.Resources;

/**
 * Size of the screen in pixels, read from the system display metrics.
 */
public final class ScreenUtil {
    public static float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    private ScreenUtil() {
    }
}
