/*
 * Toggles the animating flag on an item's target around an animation, and the mode picks the
 * event. Mode 0 sets it true on start, mode 1 sets it false on end, and every other case defers to
 * the adapter's empty handler. Each instance reacts to only one event, so bracketing an animation
 * takes one listener of each mode.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorStateListener extends AnimatorListenerAdapter {
    public final int mode;
    public final AnimatedItem item;

    public AnimatorStateListener(AnimatedItem animatedItem, int mode) {
        this.mode = mode;
        this.item = animatedItem;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                this.item.target.setAnimating(false);
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                this.item.target.setAnimating(true);
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
