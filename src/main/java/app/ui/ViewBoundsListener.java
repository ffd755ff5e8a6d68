/*
 * Listener holding the ViewBounds given at construction; it overrides no AnimatorListenerAdapter
 * callbacks.
 */
package app.ui;

import android.animation.AnimatorListenerAdapter;

public final class ViewBoundsListener extends AnimatorListenerAdapter {
    private final ViewBounds mViewBounds;

    public ViewBoundsListener(ViewBounds viewBounds) {
        this.mViewBounds = viewBounds;
    }
}
