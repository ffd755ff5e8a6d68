/*
 * Forwards each frame of a ValueAnimator to a TabIndicatorView, passing the fixed source and
 * target views with the animator's current fraction so the indicator offset moves between the two
 * views.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatedViewUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final TabIndicatorView transition;
    public final View sourceView;
    public final View targetView;

    public AnimatedViewUpdater(TabIndicatorView tabIndicatorView, View view, View view2) {
        this.transition = tabIndicatorView;
        this.sourceView = view;
        this.targetView = view2;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        View view = this.targetView;
        // The fraction has already been through the animator's interpolator, so the indicator's
        // position follows the animation curve and not raw elapsed time.
        this.transition.updateIndicatorOffset(this.sourceView, view, valueAnimator.getAnimatedFraction());
    }
}
