/*
 * Layout that can be dragged down by touch. On release it either slides off the bottom and
 * notifies OnDismissListener or slides back to the top. On pads, touch falls back to LinearLayout
 * handling. Dragging moves the view with layout(); release starts the Scroller, and computeScroll
 * applies its positions frame by frame.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lordalix.hinotes.MyApplication;

public class SlideTopLayout extends LinearLayout {
    Scroller mScroller;
    OnDismissListener onDismissListener;
    int beginY;

    public SlideTopLayout(Context context) {
        super(context);
        initView();
    }

    public SlideTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SlideTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mScroller = new Scroller(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MyApplication.isPad()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to this view, which has already moved, so the delta is the
                // finger's offset from the original grab point and the grab point stays under the
                // finger. The top is clamped at 0, so the view cannot be dragged above its
                // starting position.
                int move = (int) (event.getY() - beginY);
                if (getTop() + move <= 0) {
                    move = -getTop();
                }
                layout(getLeft(), getTop() + move, getRight(), getBottom() + move);
                break;
            case MotionEvent.ACTION_UP:
                // Releasing below a third of the height dismisses the view. Example: with height
                // 900, a top of 400 slides down over 200 ms; a top of 300 or less scrolls back to
                // 0 over 500 ms. The dismiss callback is posted at 180 ms, just before the slide
                // ends.
                if (getTop() > getHeight() / 3) {
                    mScroller.startScroll(0, getTop(), 0, getHeight() - getTop(), 200);
                    getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (onDismissListener != null) {
                                onDismissListener.onDismiss();
                            }
                        }
                    }, 180);
                } else {
                    mScroller.startScroll(0, getTop(), 0, -getTop(), 500);
                }
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            final int finalY = mScroller.getCurrY();
            // A frame whose position equals the full height is not laid out.
            if (finalY != getHeight()) {
                layout(getLeft(), finalY, getRight(), finalY + getHeight());
                invalidate();
            }
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
