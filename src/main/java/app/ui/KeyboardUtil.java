/*
 * Thin forwards to InputUtil and PointUtil. Seven keyboard methods with different names pass their
 * arguments unchanged to InputUtil.showInputEnable, and three geometry methods wrap PointUtil
 * calls on Point values.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.lordalix.hinotes.util.InputUtil;
import com.lordalix.hinotes.util.graffiti.PointUtil;
import com.lordalix.hinotes.widget.path.Point;

/**
 * Soft keyboard show/hide for a view, and the point geometry (offset, rotate, distance) used by
 * the stroke, lasso and crop code.
 */
public class KeyboardUtil {

    /**
     * Shows the keyboard on view (which is focused first) when visible is true; hides it from
     * view's window otherwise, or toggles it off when view is null.
     */
    public static void setSoftInputVisible(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    /**
     * Behaves exactly like setSoftInputVisible; the name does not change the effect.
     */
    public static void setKeyboardVisible(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    public static void setSoftInputShown(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    public static void setKeyboardShown(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    /**
     * Despite the name, visible true shows the keyboard; only visible false hides it.
     */
    public static void hideSoftKeyboard(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    /**
     * Does not toggle on its own: the result depends on visible and view, as in
     * setSoftInputVisible.
     */
    public static void toggleKeyboard(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    /**
     * Same call as the others; all seven names share one behaviour.
     */
    public static void toggleSoftInput(Context context, boolean visible, View view) {
        InputUtil.showInputEnable(context, visible, view);
    }

    /** The point at distance radius from source in direction degree (0 = +x, 90 = +y). */
    public static Point offsetPoint(Point source, float radius, float degree) {
        // Example: source (10, 10) with radius 5 and degree 90 gives (10, 15).
        return PointUtil.getPointFromCircleByDegree(source, radius, degree);
    }

    /** point rotated about center by degree degrees. */
    public static Point rotatePoint(Point center, Point point, float degree) {
        return PointUtil.obtainRoationPoint(center, point, degree);
    }

    public static double distance(Point a, Point b) {
        return PointUtil.distanceForPoint(a, b);
    }
}
