/*
 * Transition listener that toggles layout suppression on a ViewGroup through DrawableUtils: resume
 * turns suppression on, while start and pause turn it off.
 */
package app.ui;

import android.view.ViewGroup;

public final class TransitionSuppressListener extends BaseTransitionSet {

    public boolean started = false;
    public final ViewGroup group;

    public TransitionSuppressListener(ViewGroup viewGroup) {
        this.group = viewGroup;
    }

    @Override
    public final void onTransitionStart(Transition2 transition2) {
        DrawableUtils.setSuppressLayout(this.group, false);
        this.started = true;
    }

    @Override
    public final void onTransitionEnd(Transition2 transition2) {
        // The started flag records whether onTransitionStart ran. End turns suppression off only
        // when start did not run, then removes this listener, so it reacts to a single run of the
        // transition.
        if (!this.started) {
            DrawableUtils.setSuppressLayout(this.group, false);
        }
        transition2.removeListener(this);
    }

    @Override
    public final void onTransitionPause() {
        DrawableUtils.setSuppressLayout(this.group, false);
    }

    @Override
    public final void onTransitionResume() {
        DrawableUtils.setSuppressLayout(this.group, true);
    }
}
