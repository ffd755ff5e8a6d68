/*
 * A runnable whose kind picks one of two actions on its LongPressTouchListener. Kind 0 stops the
 * view's parent from intercepting touch events. Any other kind cancels pending tasks and, if the
 * view is enabled and not long-clickable, calls performLongPress. When that call returns true,
 * this kind also blocks the parent and marks gestureActive.
 */
package app.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Runnable for long press task.
 */
// Runnable for long press task.
public final class LongPressTask implements Runnable {

    public LongPressTask(LongPressTouchListener host, int kind) {
        this.kind = kind;
        target = host;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                View scrollable = target.view;
                ViewParent parent = scrollable.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                LongPressTouchListener fakeTouch = target;
                fakeTouch.cancelPendingTasks();
                View view = fakeTouch.view;
                if (view.isEnabled() && !view.isLongClickable()) {
                    if (fakeTouch.performLongPress()) {
                        // Send a cancel event so the view stops its own touch handling.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        long now = SystemClock.uptimeMillis();
                        // Action 3 is MotionEvent.ACTION_CANCEL, sent at position 0,0 with the
                        // current uptime. The event is recycled right after use.
                        MotionEvent cancel = MotionEvent.obtain(now, now, 3, 0f, 0f, 0);
                        view.onTouchEvent(cancel);
                        cancel.recycle();
                        fakeTouch.gestureActive = true;
                    }
                }
        }
    }

    public final LongPressTouchListener target;

    public final int kind;
}
