/*
 * Presses a view as a finger would: a down event and then an up event go to its root view at the
 * view's centre in window coordinates, so ordinary hit testing decides who gets them. Before
 * sending, press drains the main looper and asserts that the view is shown and at least 24 dp on
 * each side. Failure messages name the view by its resource entry name when it has an id. The
 * looper is drained again after the up, so work posted by click handlers has run.
 */
package app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.time.Duration;

/**
 * Presses a control as a finger does: a touch sent to its window at the control's place on the
 * screen, so a control that is hidden, smaller than 24 dp or lies under another one misses it.
 */
final class Touch {

    private Touch() {
    }

    static void tap(View view) {
        press(view, 0);
    }

    static void longPress(View view) {
        // Holding for the long-press timeout plus 100 ms lets the view's long-press check fire
        // before the up arrives.
        press(view, ViewConfiguration.getLongPressTimeout() + 100);
    }

    private static void press(View view, long hold) {
        shadowOf(Looper.getMainLooper()).idle();
        float dp = view.getResources().getDisplayMetrics().density;
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.toString();
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " is " + Math.round(view.getWidth() / dp) + "x" + Math.round(view.getHeight() / dp) + " dp",
                view.getWidth() >= 24 * dp && view.getHeight() >= 24 * dp);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (hold > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(hold));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
