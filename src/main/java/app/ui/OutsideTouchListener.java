/*
 * Touch listener for a dialog's decor view. Touches on the content pass through normally, while
 * touches outside it go to the dialog as outside events, so the dialog reacts as if the touch fell
 * beyond its window.
 */
package app.ui;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public final class OutsideTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    /**
     * The bounds offset is added to the content position on every touch, and the slop is scaled
     * for the dialog's display.
     */
    public OutsideTouchListener(Dialog dialog, Rect originalBounds) {
        this.dialog = dialog;
        this.left = originalBounds.left;
        this.top = originalBounds.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public final boolean onTouch(View decor, MotionEvent event) {
        View content = decor.findViewById(android.R.id.content);
        int left = content.getLeft() + this.left;
        int right = content.getWidth() + left;

        int top = content.getTop() + this.top;

        int bottom = content.getHeight() + top;
        RectF contentRect = new RectF(left, top, right, bottom);
        // Returning false leaves touches on the content unconsumed, so the views beneath handle
        // them.
        if (contentRect.contains(event.getX(),  event.getY())) {
            return false;
        }
        MotionEvent eventForDialog = MotionEvent.obtain(event);

        if (event.getAction() == MotionEvent.ACTION_UP) {
            eventForDialog.setAction(MotionEvent.ACTION_OUTSIDE);
        }

        // Below API 28 the copy becomes a DOWN event placed just past the window touch slop, above
        // and left of the origin, so it lies outside the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            eventForDialog.setAction(MotionEvent.ACTION_DOWN);
            eventForDialog.setLocation(-touchSlop - 1, -touchSlop - 1);
        }

        // Dispatch the click on the decor view
        decor.performClick();

        return this.dialog.onTouchEvent(eventForDialog);
    }
}
