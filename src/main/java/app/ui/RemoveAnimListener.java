/*
 * Animator listener for a RecyclerView item's removal: on cancel it resets the view's translation
 * on the offset axes, and on end it detaches itself, reports the holder's removal finished to the
 * owner, drops the holder from pendingRemovals, then calls dispatchFinishedWhenDone.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public final class RemoveAnimListener extends AnimatorListenerAdapter {
    public final ViewPropertyAnimator animator;
    public final AnimationOwner owner;
    public final RecyclerView.ViewHolder holder;
    public final int resetX;
    public final int resetY;
    public final View view;

    public RemoveAnimListener(AnimationOwner animationOwner, RecyclerView.ViewHolder viewHolder, int i, View view, int i2, ViewPropertyAnimator viewPropertyAnimator) {
        this.owner = animationOwner;
        this.holder = viewHolder;
        this.resetX = i;
        this.view = view;
        this.resetY = i2;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Only an axis with a non-zero recorded offset has its translation reset to 0.
        if (this.resetX != 0) {
            this.view.setTranslationX(0.0f);
        }
        if (this.resetY != 0) {
            this.view.setTranslationY(0.0f);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Clearing the listener first stops later animations on the same view's animator from
        // calling back into this one.
        this.animator.setListener(null);
        this.owner.dispatchRemoveFinished(this.holder);
        // The holder leaves pendingRemovals before dispatchFinishedWhenDone runs, so that call no
        // longer sees it pending.
        this.owner.pendingRemovals.remove(this.holder);
        this.owner.dispatchFinishedWhenDone();
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
