/*
 * Reports the watched view to a ContentMeasuredView after each layout change during which that
 * view is visible.
 */
package app.ui;

import android.view.View;

public final class VisibilityLayoutListener implements View.OnLayoutChangeListener {
    public final ContentMeasuredView measuredView;
    public final View view;

    public VisibilityLayoutListener(ContentMeasuredView measuredView, View view) {
        this.measuredView = measuredView;
        this.view = view;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View target = this.view;
        // 0 is View.VISIBLE; since this runs on every layout pass, onVisible can be called many
        // times for the same view.
        if (target.getVisibility() == 0) {
            this.measuredView.onVisible(target);
        }
    }
}
