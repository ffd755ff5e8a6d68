/*
 * Wraps a child view in a FrameLayout and keeps it typed as a CollapsibleActionView, so a child
 * that does not implement that interface makes the constructor throw ClassCastException.
 */
package app.ui;

import android.view.CollapsibleActionView;
import android.view.View;
import android.widget.FrameLayout;

public final class ActionViewWrapper extends FrameLayout implements ViewCallback {

    public final CollapsibleActionView collapsibleView;

    public ActionViewWrapper(View child) {
        super(child.getContext());
        this.collapsibleView = (CollapsibleActionView) child;
        addView(child);
    }
}
