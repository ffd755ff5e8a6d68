/*
 * Holds mutable state for dragging: the context and callback, a velocity tracker, a sensitivity
 * value, and pointer and edge ids that start at -1. It also holds a two-slot array that starts as
 * Integer.MAX_VALUE and 0.
 */
package app.ui;

import android.content.Context;
import android.view.VelocityTracker;

public final class DragHelperState {
    public final Context context;
    public final DragCallback callback;

    public VelocityTracker velocityTracker;
    public float sensitivity;

    public int pointerId = -1;
    public int edgeFlag = -1;
    public int capturedPointerId = -1;

    public final int[] minMaxPosition = {Integer.MAX_VALUE, 0};

    public DragHelperState(Context context, DragCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
