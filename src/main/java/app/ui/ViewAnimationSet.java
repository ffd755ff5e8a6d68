/*
 * Runs a group of view animations together, applying a shared delay, interpolator and update
 * listener to each one before starting it. The started flag turns repeated start or cancel calls
 * into no-ops, so the delay, interpolator and listener must be set before start.
 */
package app.ui;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewAnimationSet {
    public boolean started;
    public AnimationSetListener listener;
    /**
     * The value -1 means there is no shared delay, and each item keeps its own.
     */
    public long delay = -1;
    public Interpolator interpolator;
    public final ViewAnimationTask updateListener = new ViewAnimationTask(this);
    public final ArrayList<AnimatorItem> animators = new ArrayList<>();

    public void cancel() {
        if (!this.started) {
            return;
        }
        for (int i = 0, count = this.animators.size(); i < count; i++) {
            AnimatorItem item = this.animators.get(i);
            item.cancel();
        }
        this.started = false;
    }

    public void start() {
        if (this.started) {
            return;
        }
        for (int i = 0, count = this.animators.size(); i < count; i++) {
            AnimatorItem item = this.animators.get(i);
            if (delay >= 0) {
                item.setDelay(delay);
            }
            if (interpolator != null) {
                // Each item's view is read through its reference and skipped when that reference
                // yields null, so an item whose view is gone is never started.
                View view = (View) item.viewRef.get();
                if (view != null) {
                    view.animate().setInterpolator(interpolator);
                }
            }
            // updateListener is attached only when a listener exists, so a listener set after
            // start is never wired in.
            if (this.listener != null) {
                item.setListener(updateListener);
            }
            View target = (View) item.viewRef.get();
            if (target != null) {
                target.animate().start();
            }
        }
        this.started = true;
    }
}
