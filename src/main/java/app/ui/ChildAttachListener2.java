/*
 * Callback pair for a child view being attached to or detached from the window.
 */
package app.ui;

import android.view.View;

public interface ChildAttachListener2 {
    void onChildViewAttachedToWindow(View view);

    void onChildViewDetachedFromWindow(View view);
}
