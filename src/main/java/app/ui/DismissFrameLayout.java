/*
 * Content frame for a PopupView. It gives the popup first claim on key events and reacts to
 * touches that land just outside the frame.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.ContentFrameLayout;

public final class DismissFrameLayout extends ContentFrameLayout {
    public final PopupView owner;

    public DismissFrameLayout(PopupView popupView, ThemedContext context) {
        super(context, null);
        this.owner = popupView;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The owner sees each key first, and the normal dispatch runs only if the owner does not
        // consume it.
        return this.owner.dispatchKey(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN, so only the start of a gesture is tested.
        if (motionEvent.getAction() == 0) {
            int iX = (int) motionEvent.getX();
            int iY = (int) motionEvent.getY();
            // The bounds have 5 px of slack. With width 200, a touch at x 204 counts as inside and
            // x 206 as outside. An outside down calls setPanelOpen on panel 0 with true and is
            // consumed.
            if (iX < -5 || iY < -5 || iX > getWidth() + 5 || iY > getHeight() + 5) {
                PopupView popupView = this.owner;
                popupView.setPanelOpen(popupView.getPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int i) {
        // The drawable is resolved through KeyboardUtil.loadDrawable with this view's context, not
        // the framework's resource lookup.
        setBackgroundDrawable(KeyboardUtil.loadDrawable(getContext(), i));
    }
}
