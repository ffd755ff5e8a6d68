/*
 * Converts dp to pixels with TypedValue.applyDimension and rounds to the nearest integer by adding
 * 0.5 before the int cast. The application instance's resources are used, or the system resources
 * if no instance is available. dp2px and dp are plain aliases of dpToPx.
 */
package app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.lordalix.hinotes.MyApplication;

/**
 * dp to pixel conversions, against the application's display metrics unless a context is given.
 */
public class DensityUtil {

    private static Resources resources() {
        Context context = MyApplication.getInstance();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    /**
     * dp 转 px（浮点）
     */
    public static float dp2pxFloat(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources().getDisplayMetrics());
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(int dp) {
        // Example: 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, which casts to 28.
        return (int) (dp2pxFloat(dp) + 0.5f);
    }

    /**
     * dp 转 px，按给定 context 的屏幕密度，四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        // A null context falls back to the application or system resources.
        Resources res = context != null ? context.getResources() : resources();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(int dp) {
        return dpToPx(dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }
}
