/*
 * Swaps two layouts of the host activity once an animation ends, then plays a second animation on
 * the layout that has just appeared. Action 0 hides the main action layout and reveals the delete
 * layout, and any other action does the opposite. The start and repeat callbacks do nothing.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;

public final class AnimationSwitchListener implements Animation.AnimationListener {

    public final MainActivity host;
    public final Animation animation;
    /**
     * Only 0 is treated specially; every other value selects the reverse swap.
     */
    public final int action;

    public AnimationSwitchListener(MainActivity main, Animation animation, int i) {
        this.action = i;
        this.host = main;
        this.animation = animation;
    }

    @Override  // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (this.action) {
            case 0:
                this.host.mMainActionLayout.setVisibility(View.GONE);
                this.host.mDelLayout.setVisibility(View.VISIBLE);
                // The stored animation, not the one that just ended, is started on the newly shown
                // layout.
                this.host.mDelLayout.startAnimation(this.animation);
                return;
            default:
                this.host.mDelLayout.setVisibility(View.GONE);
                this.host.mMainActionLayout.setVisibility(View.VISIBLE);
                this.host.mMainActionLayout.startAnimation(this.animation);
                return;
        }
    }

    @Override  // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        switch (this.action) {
            case 0:
                return;
        }
    }

    @Override  // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        switch (this.action) {
            case 0:
                return;
            default:
                return;
        }
    }
}
