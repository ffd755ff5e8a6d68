/*
 * Static wrappers that each forward one call to a recent platform accessibility, fling-velocity,
 * velocity-tracking or text line-height method. None adds logic; callers must check the running
 * SDK level first, since on older releases these members are absent and the call fails at runtime.
 */
package app.ui;

import android.graphics.Rect;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/**
 * Helper for accessing methods from newer Android APIs.
 * */
public abstract class ViewHelper {

    public static AccessibilityNodeInfo.AccessibilityAction scrollInDirectionAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION;
    }

    public static int minFlingVelocity(final ViewConfiguration viewConfig,
            final int deviceId, final int axis, final int source) {
        return viewConfig.getScaledMinimumFlingVelocity(deviceId, axis, source);
    }

    public static boolean isDataSensitive(final AccessibilityNodeInfo node) {
        return node.isAccessibilityDataSensitive();
    }

    /**
     * Writes the node's bounds into the caller's Rect instead of returning a new one.
     */
    public static void readBoundsInWindow(final AccessibilityNodeInfo node, final Rect boundBox) {
        node.getBoundsInWindow(boundBox);
    }

    /**
     * Reads from the tracker's last computeCurrentVelocity result, so that must be called first.
     */
    public static float axisVelocity(final VelocityTracker velocityTracker, final int axis) {
        return velocityTracker.getAxisVelocity(axis);
    }

    public static CharSequence containerTitle(AccessibilityNodeInfo node) {
        return node.getContainerTitle();
    }

    public static int maxFlingVelocity(final ViewConfiguration viewConfig,
            final int deviceId, final int axis, final int source) {
        return viewConfig.getScaledMaximumFlingVelocity(deviceId, axis, source);
    }

    public static void setLineHeight(final TextView textView, final int unit, final float size) {
        textView.setLineHeight(unit, size);
    }
}
