/*
 * One task class with two modes chosen by the constructor. In mode 0 it drives a view: begin makes
 * the view visible, and advance applies the end visibility unless reset has already run. In mode 1
 * it serves a ViewAnimationSet: begin calls the listener's onReset once per run. advance counts
 * finished animations and, when the count reaches the animator count, calls onStop and clears the
 * counter and started flags. index holds the end visibility in mode 0 and the finished count in
 * mode 1.
 */
package app.ui;

import android.view.View;

/**
 * Animation task for view animation and color transitions.
 */
// Animation task for view animation and color transitions.
public final class ViewAnimationTask extends AnimationListenerBase {

    public ViewAnimationTask(ViewOwner owner, int endVisibility) {
        this.mode = 0;
        this.owner = owner;
        this.index = endVisibility;
        started = false;
    }

    @Override
    public void reset() {
        switch (mode) {
            case 0:
                // In mode 0, started is set only here and never cleared, so after a reset, advance
                // no longer changes visibility.
                started = true;
                break;
            default:
        }
    }

    @Override
    public final void advance() {
        switch (mode) {
            case 0:
                ViewOwner state = (ViewOwner) owner;
                View view = state.view;
                // Without an earlier reset, an endVisibility of View.GONE hides the view when the
                // animation advances.
                if (!started) {
                    view.setVisibility(index);
                }
                break;
            default:
                // Counts finished animations; the listener is told once all have ended.
                index++;
                ViewAnimationSet sourceAnim = (ViewAnimationSet) owner;
                // With 3 animators, the third advance calls onStop and sets index back to 0, ready
                // for the next run.
                if (index == sourceAnim.animators.size()) {
                    StateListener2 listener = sourceAnim.listener;
                    if (listener != null) {
                        listener.onStop();
                    }
                    index = 0;
                    started = false;
                    sourceAnim.started = false;
                }
        }
    }

    @Override
    public final void begin() {
        switch (mode) {
            case 0:
                ViewOwner state = (ViewOwner) owner;
                state.view.setVisibility(View.VISIBLE);
                break;
            default:
                // started keeps onReset from firing again until advance ends the run.
                if (!started) {
                    started = true;
                    ViewAnimationSet sourceAnim = (ViewAnimationSet) owner;
                    StateListener2 listener = sourceAnim.listener;
                    if (listener != null) {
                        listener.onReset();
                    }
                }
        }
    }

    /**
     * Mode 1 constructor, with the counter starting at 0.
     */
    public ViewAnimationTask(ViewAnimationSet sourceAnim) {
        this.mode = 1;
        this.owner = sourceAnim;
        started = false;
        index = 0;
    }

    public final Object owner;

    public boolean started;

    public int index;

    public final int mode;
}
