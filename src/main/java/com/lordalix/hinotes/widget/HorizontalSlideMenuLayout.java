/*
 * Layout that slides itself sideways with a Scroller. scrollToRight and scrollToLeft start a 150ms
 * horizontal animation, and computeScroll repositions the view on every frame until it ends.
 * setContentWidth should be called first, because the slide distance is the view's width minus
 * that value.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class HorizontalSlideMenuLayout extends LinearLayout {

    boolean isLeft = true;

    Scroller mScroller;

    /**
     * Example: a width of 1000 and a contentWidth of 300 slide the view 700px; at 0 it slides by
     * its full width.
     */
    float contentWidth;

    public HorizontalSlideMenuLayout(Context context) {
        super(context);
        initView();
    }

    public HorizontalSlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HorizontalSlideMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        mScroller = new Scroller(getContext());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Move the whole layout horizontally while the scroller is running
        if (mScroller.computeScrollOffset() && mScroller.getCurrY() != getHeight()) {
            int currX = mScroller.getCurrX();
            // Moves the view itself by calling layout with the scroller's x, rather than scrolling
            // its content, while keeping its width and vertical bounds.
            layout(currX, getTop(), getWidth() + currX, getBottom());
            invalidate();
        }
    }

    /**
     * Starts from the current left edge, so repeated calls keep moving the view further right.
     */
    public void scrollToRight() {
        int distanceX = (int) (getWidth() - contentWidth);
        mScroller.startScroll(getLeft(), getTop(), distanceX, 0, 150);
        invalidate();
    }

    public void scrollToLeft() {
        int distanceX = (int) (getWidth() - contentWidth);
        mScroller.startScroll(getLeft(), getTop(), (-distanceX), 0, 150);
        invalidate();
    }

    public void setContentWidth(float contentWidth) {
        this.contentWidth = contentWidth;
    }
}
