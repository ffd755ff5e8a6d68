/*
 * Attaches a global layout listener to the window's decor view and compares each new visible
 * height with the stored one. The first layout only stores the height. A shrink of more than 200
 * px reports keyBoardShow and a growth of more than 200 px reports keyBoardHide, each with the
 * difference, and each stores the new height. The watcher stays alive through the view tree's
 * reference to its listener.
 */
package com.lordalix.hinotes.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of an activity's window to tell when the soft keyboard opens or
 * closes; a drop of more than 200 px counts as the keyboard.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /** 上次可见区域高度 */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // Zero means no height has been stored yet, so the first layout sets the baseline
                // without reporting.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // A difference of 200 px or less also changes nothing, including the stored
                // height, so it carries into the next comparison.
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: 1800 px stored and 1000 visible gives 800 > 200, so keyBoardShow(800)
                // is called and 1000 becomes the stored height.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    // 软键盘弹出
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                } else if (visibleHeight - rootViewVisibleHeight > 200) {
                    // 软键盘收起
                    if (onSoftKeyBoardChangeListener != null) {
                        onSoftKeyBoardChangeListener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        // Set after the layout listener is added; a layout before this line finds a null listener
        // and only updates the height.
        softKeyBoardListener.onSoftKeyBoardChangeListener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
