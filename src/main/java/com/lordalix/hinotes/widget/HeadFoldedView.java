/*
 * Layout that turns a downward swipe into a fold callback. It records where a touch starts and, on
 * release, calls the registered OnFoldedListener if the finger has moved far enough down.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.lordalix.hinotes.util.DimeUtil;

public class HeadFoldedView extends LinearLayout {

    OnFoldedListener onFoldedListener;

    public HeadFoldedView(Context context) {
        super(context);
        initView();
    }

    public HeadFoldedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HeadFoldedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Y position of the last ACTION_DOWN, in this view's coordinates; it is read on the matching
     * ACTION_UP.
     */
    private float mDownY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                // A downward swipe of more than 100dp folds the view
                if (event.getY() > mDownY + DimeUtil.getDpSize(getContext(), 100)) {
                    if (onFoldedListener != null) {
                        onFoldedListener.onFolded();
                    }
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    public void setOnFoldedListener(OnFoldedListener onFoldedListener) {
        this.onFoldedListener = onFoldedListener;
    }

    private void initView() {

    }

    public interface OnFoldedListener {

        void onFolded();
    }
}
