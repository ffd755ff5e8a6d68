/*
 * ViewPager that intercepts a horizontal drag only with one finger, only while scrolling is
 * enabled, and only after the finger has moved a quarter of the page width from where it went
 * down. Both constructors register a layout listener and post a runnable, and the class exposes a
 * drawing listener and a screen-change callback for other code.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {

    /**
     * When false, onInterceptTouchEvent never claims a gesture, so child views receive every
     * touch.
     */
    public boolean scrollEnabled = true;
    public int scrollStartIndex;

    public int pageIndex;

    public NoSwipeViewPager(Context context) {
        super(context);

        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this,5));
        post(new DispatchRunnable2(this,0));
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this,5));
        post(new DispatchRunnable2(this,0));
    }

    /**
     * X position of the last ACTION_DOWN, reset to 0 on ACTION_UP; the move test measures distance
     * from it.
     */
    public float downX;

    public long drawTime = 0;
    public final ScaleListener onDrawingListener = new ScaleListener(this,9);

    public long getDrawTime() {
        return drawTime;
    }

    public OnDrawingListener getOnDrawingListener() {
        return onDrawingListener;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            downX = 0;
        }

        // downX is recorded before this check, so a gesture that begins while scrolling is
        // disabled still has a start point.
        if (!scrollEnabled || ev.getPointerCount() != 1) return false;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_MOVE:
                    // On a 1080 px wide pager, a move of less than 270 px from downX is left to
                    // the children.
                    if (Math.abs(ev.getX() - downX) < getWidth() / 4) return false;
                    return super.onInterceptTouchEvent(ev);
            }
            return false;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }



    public void setScrollEnable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public EmptyCallback onScreenChangListener;
    public void setOnScreenChangListener(EmptyCallback onScreenChangListener) {
        this.onScreenChangListener = onScreenChangListener;
    }

}
