/*
 * Slides the whole layout horizontally by repositioning it inside its parent. scrollToLeft or
 * scrollToRight starts a 150 ms Scroller animation over the distance width minus contentWidth.
 * computeScroll then lays the view out at the scroller's current x on each frame until the
 * animation ends.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlidingLayout extends LinearLayout {
    Scroller mScroller = new Scroller(getContext());
    boolean isLeft = true;
    float contentWidth;

    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrY() != getHeight()) {
                int move = mScroller.getCurrX();
                layout(move, getTop(), move + getWidth(), getBottom()); //也就是只滑动x方向
                invalidate();
            }
        }
    }

    //向左滑动
    public void scrollToLeft() {
        // setContentWidth must be called first; with the default 0 the layout slides by its full
        // width.
        mScroller.startScroll(getLeft(), getTop(), -(int) (getWidth() - contentWidth), 0, 150);
        invalidate();
    }

    //向右滑动
    public void scrollToRight() {
        mScroller.startScroll(getLeft(), getTop(), (int) (getWidth() - contentWidth), 0, 150);
        invalidate();
    }

    public void setContentWidth(float contentWidth) {
        this.contentWidth = contentWidth;
    }

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
