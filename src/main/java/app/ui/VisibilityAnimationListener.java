package app.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Mode 0 casts listener to ColorPickerPanel and any other mode casts it to PageManageDialog. A
 * listener of another type throws ClassCastException when the animation ends. Only the end
 * callback acts: the view becomes GONE.
 */
public final class VisibilityAnimationListener implements Animation.AnimationListener {
    public final int mode;
    public final View.OnClickListener listener;

    public VisibilityAnimationListener(View.OnClickListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }

    private final void onPhaseOne(Animation animation) {
    }

    private final void onPhaseTwo(Animation animation) {
    }

    private final void onPhaseThree(Animation animation) {
    }

    private final void onPhaseFour(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                ((ColorPickerPanel) this.listener).panelView.setVisibility(View.GONE);
                return;
            default:
                // hideBars slid the toolbar out; it leaves the layout once the slide ends.
                ((PageManageDialog) this.listener).toolbarLayout.setVisibility(View.GONE);
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        // Repeat and start only read the mode and change nothing.
        int currentMode = this.mode;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        int currentMode = this.mode;
    }
}
