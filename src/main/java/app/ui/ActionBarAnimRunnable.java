/*
 * Runs one of two slide animations on the top bar of an ActionBarOverlayLayout, chosen by the kind
 * given at construction. Kind 0 animates the bar back to translation 0, and any other kind slides
 * it up by its own height. Both branches first halt the layout's running hide-offset animations.
 * They then store the new animator in the layout's mCurrentActionBarTopAnimator, with the layout's
 * shared top listener attached.
 */
package app.ui;

import androidx.appcompat.widget.ActionBarOverlayLayout;

public final class ActionBarAnimRunnable implements Runnable {
    public final int kind;
    public final ActionBarOverlayLayout layout;

    public ActionBarAnimRunnable(ActionBarOverlayLayout actionBarOverlayLayout, int kind) {
        this.kind = kind;
        this.layout = actionBarOverlayLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ActionBarOverlayLayout actionBarOverlayLayout = this.layout;
                // Halting first stops an earlier animator from still driving the same view once
                // the new one starts.
                actionBarOverlayLayout.haltActionBarHideOffsetAnimations();
                actionBarOverlayLayout.mCurrentActionBarTopAnimator = actionBarOverlayLayout.mActionBarTop.animate().translationY(0.0f).setListener(actionBarOverlayLayout.mTopAnimatorListener);
                return;
            default:
                ActionBarOverlayLayout actionBarOverlayLayout2 = this.layout;
                actionBarOverlayLayout2.haltActionBarHideOffsetAnimations();
                // A negative offset equal to the height, e.g. -56 for a bar 56 pixels tall, moves
                // the bar fully above its resting position.
                actionBarOverlayLayout2.mCurrentActionBarTopAnimator = actionBarOverlayLayout2.mActionBarTop.animate().translationY(-actionBarOverlayLayout2.mActionBarTop.getHeight()).setListener(actionBarOverlayLayout2.mTopAnimatorListener);
                return;
        }
    }
}
