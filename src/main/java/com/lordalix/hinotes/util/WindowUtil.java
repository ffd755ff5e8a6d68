/*
 * Holds the display's pixel size in static fields, which stay 0 until init is called with an
 * Activity. init writes only the two window fields; the content and status-bar fields are not set
 * here.
 */
package com.lordalix.hinotes.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class WindowUtil {

    /**
     * 窗口的宽高
     */
    public static float WINDOW_WIDTH;
    public static float WINDOW_HEIGHT;

    /**
     * 视图的宽
     */
    public static float CONTENT_WIDTH;
    /**
     * 视图的长
     */
    public static float CONTENT_HEIGHT;

    /**
     * 状态栏高度
     */
    public static float WINDOW_STATUS_HEIGHT;

    public static void init(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        WINDOW_WIDTH = width;
        WINDOW_HEIGHT = height;
    }
}
