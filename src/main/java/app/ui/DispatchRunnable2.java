/*
 * A Runnable holding a target object and a type code; on run, the type picks a case, which casts
 * the target to one class and makes a single UI update. The updates are: recording a pager's size,
 * refreshing the main screen, closing a zoom popup, or advancing a send-code countdown.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Timer;
import java.util.WeakHashMap;

/**
 * Runs one of several UI tasks chosen by type; target must be of the class that branch casts to,
 * or run throws ClassCastException. Types 0 and 4 to 6 have their own cases (the library types 1-3
 * and 7-9 were removed); any other type falls to the default branch.
 */
public final class DispatchRunnable2 implements Runnable {

    /**
     * Fixed at construction; chooses which switch case in run executes.
     */
    public final int type;

    /**
     * Each case casts this to its own class, so the object and the type must be paired correctly.
     */
    public final Object target;

    /**
     * Parameter order is target then type, the reverse of InputCallback's constructor.
     */
    public DispatchRunnable2(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        final int type = this.type;
        final Object target = this.target;
        switch (type) {
            case 0: {
                final NoSwipeViewPager noSwipeViewPager = (NoSwipeViewPager) target;
                // Reads the measured size, so this should run after layout; before measurement
                // getWidth and getHeight return 0.
                noSwipeViewPager.pageIndex = noSwipeViewPager.getWidth();
                noSwipeViewPager.scrollStartIndex = noSwipeViewPager.getHeight();
                return;
            }
            case 4: {
                final SplitPageTask2 splitPageTask = (SplitPageTask2) target;
                // Here the bitmap field holds the MainActivity, and the refresh is skipped once
                // that activity is finishing.
                if (!((MainActivity) splitPageTask.bitmap).isFinishing()) {
                    ((MainActivity) splitPageTask.bitmap).refreshNote();
                    return;
                }
                return;
            }
            case 5: {
                final NoteViewState noteViewState = (NoteViewState) target;
                final PopupWindow popupWindow = noteViewState.zoomPopup;
                // The popup may never have been created, and isShowing avoids dismissing one
                // already closed.
                if (popupWindow != null && popupWindow.isShowing()) {
                    noteViewState.zoomPopup.dismiss();
                    return;
                }
                return;
            }
            case 6: {
                final IndexedTimerTask indexedTimerTask = (IndexedTimerTask) target;
                // The decremented value is stored before the test. For example, 1 becomes 0, which
                // still shows "0s"; the next tick gives -1 and takes the reset branch.
                final int countdown = ((CodeInputDialog) indexedTimerTask.owner).countdown - 1;
                ((CodeInputDialog) indexedTimerTask.owner).countdown = countdown;
                if (countdown >= 0) {
                    ((CodeInputDialog) indexedTimerTask.owner).sendCodeButton.setText(((CodeInputDialog) indexedTimerTask.owner).countdown + "s");
                    ((CodeInputDialog) indexedTimerTask.owner).sendCodeButton.setTextColor(Color.parseColor("#858C96"));
                } else {
                    // The countdown has run out: stop the Timer, drop its reference, and restore
                    // the button's send label and blue colour.
                    final Timer countdownTimer = ((CodeInputDialog) indexedTimerTask.owner).countdownTimer;
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        ((CodeInputDialog) indexedTimerTask.owner).countdownTimer = null;
                    }
                    ((CodeInputDialog) indexedTimerTask.owner).sendCodeButton.setText(((CodeInputDialog) indexedTimerTask.owner).activity.getString(R.string.remember_send));
                    ((CodeInputDialog) indexedTimerTask.owner).sendCodeButton.setTextColor(Color.parseColor("#FF3782F3"));
                }
                return;
            }
        }
    }
}
