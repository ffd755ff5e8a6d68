/*
 * Converts dp values to pixels with the screen density, either from a given context or from the
 * application, falling back to system resources.
 */
package com.lordalix.hinotes.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.lordalix.hinotes.MyApplication;

/**
 * dp to pixel conversions.
 */
public class DimeUtil {

    /**
     * dp 转 px，按当前屏幕密度
     */
    public static int getDpSize(Context context, int dp) {
        // The cast truncates: 10 dp at density 2.75 gives 27.5, returned as 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Same as {@link #getDpSize(Context, int)} with the application's resources.
     */
    public static int getDpSize(int dp) {
        Context context = MyApplication.getInstance();
        // System resources cover the case where the application instance is not available yet.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds instead of truncating: 10 dp at 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
}
