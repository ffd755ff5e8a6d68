/*
 * Lets the user drag this layout downward, then slides it back to the top or off the bottom. Touch
 * moves reposition the layout directly through layout(). On release, a Scroller animation starts
 * and computeScroll applies each frame of it. When isPad() is true, the default touch handling is
 * used instead.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.lordalix.hinotes.MyApplication;

public class SwipeDismissLayout extends LinearLayout {

    Scroller mScroller;

    public SwipeDismissLayout(Context context) {
        super(context);
        mScroller = new Scroller(getContext());
    }

    public SwipeDismissLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(getContext());
    }

    int beginY;

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame moves the view to the scroller's current Y and invalidates to request the
        // next frame; this stops when the scroller finishes or Y reaches the view height.
        if (mScroller.computeScrollOffset() && mScroller.getCurrY() != getHeight()) {
            int y = mScroller.getCurrY();
            layout(getLeft(), y, getRight(), y + getHeight());
            invalidate();
        }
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
                // getY is relative to this view, which moves with the finger, so the difference
                // from beginY is the movement since the last layout. The top is clamped at 0.
                int deltaY = (int) (event.getY() - beginY);
                if (getTop() + deltaY <= 0) {
                    deltaY = -getTop();
                }

                layout(getLeft(), getTop() + deltaY, getRight(), getBottom() + deltaY);
                break;
            case MotionEvent.ACTION_UP:
                // Past a third of the height, the view slides fully off. For example, with height
                // 900 a top of 400 exceeds 300, so the view scrolls from 400 by 500 to 900 in 200
                // ms. Otherwise it returns to top 0 in 500 ms.
                if (getTop() > getHeight() / 3) {
                    mScroller.startScroll(0, getTop(), 0, getHeight() - getTop(), 200);
                    // 在滑出动画结束前执行后续任务
                    getHandler().postDelayed(new DelayedAction2(this, 8), 180);
                } else {
                    mScroller.startScroll(0, getTop(), 0, -getTop(), 500);
                }
                invalidate();
                break;
        }

        return true;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    OnDismissListener onDismissListener;

}
