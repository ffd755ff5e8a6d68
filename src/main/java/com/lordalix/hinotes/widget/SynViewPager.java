/*
 * A ViewPager that starts a page swipe only after a single-finger horizontal drag passes a quarter
 * of its width, and whose swiping can be switched off. It owns a drawing listener that stamps the
 * time of the latest drawing, which callers read through getDrawTime. It also reports size changes
 * larger than 10px to an optional listener. The baseline size is captured by a posted runnable;
 * until that runs, lastWidth or lastHeight is 0 and the layout listener does nothing.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.lordalix.hinotes.widget.itf.OnDrawingListener;

public class SynViewPager extends ViewPager {
    private boolean scrollEnable = true;
    long drawTime = 0;
    int dowX = 0;
    OnDrawingListener onDrawingListener;
    int lastWidth;
    int lastHeight;
    OnScreenChangListener onScreenChangListener;

    public SynViewPager(Context context) {
        super(context);
        initView();
    }

    public SynViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        onDrawingListener = new OnDrawingListener() {
            @Override
            public void onDrawing() {
                drawTime = System.currentTimeMillis();
            }
        };

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (lastWidth == 0 || lastHeight == 0) {
                    return;
                }
                // A change of 10px or less in both dimensions is ignored. The baseline moves only
                // when a change is reported, so small changes add up against the old size.
                if (Math.abs(lastWidth - getWidth()) > 10 || Math.abs(lastHeight - getHeight()) > 10) {
                    if (onScreenChangListener != null) {
                        onScreenChangListener.onScreenChange();
                    }
                    lastWidth = getWidth();
                    lastHeight = getHeight();
                }
            }
        });

        post(new Runnable() {
            @Override
            public void run() {
                // Records the baseline size once the queued runnable runs on the view's thread.
                lastWidth = getWidth();
                lastHeight = getHeight();
            }
        });
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    public boolean isScrollEnable() {
        return scrollEnable;
    }

    private float downX;

    public boolean isScroll(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Clearing downX on release keeps a stale start point from affecting the next gesture.
            downX = 0;
        }
        // When swiping is disabled or more than one pointer is down, nothing is intercepted, so
        // child views receive the whole gesture.
        if (scrollEnable && ev.getPointerCount() == 1) {
            try {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        return super.onInterceptTouchEvent(ev);
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Only intercept once the horizontal drag exceeds a quarter of the width
                        if (Math.abs(ev.getX() - downX) < getWidth() / 4) {
                            return false;
                        }
                        return super.onInterceptTouchEvent(ev);
                    }
                    default:

                        break;
                }
            } catch (IllegalArgumentException e) {

                // An IllegalArgumentException from the superclass is logged and the event is not
                // intercepted.
                e.printStackTrace();
                return false;
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Hand this listener to whatever reports drawing so that drawTime stays current.
     */
    public OnDrawingListener getOnDrawingListener() {
        return onDrawingListener;
    }

    public long getDrawTime() {
        return drawTime;
    }

    public void setOnScreenChangListener(OnScreenChangListener onScreenChangListener) {
        this.onScreenChangListener = onScreenChangListener;
    }

    public interface OnScreenChangListener {
        void onScreenChange();
    }
}
