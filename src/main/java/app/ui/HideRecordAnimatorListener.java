/*
 * Resets the animated view's vertical offset to zero when its slide animation is cancelled. A
 * finished animation is left at its end value, and animators that are not ObjectAnimators, or
 * whose target is not a View, are ignored.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Listener of the animation that slides the note editor's toolbar back up when the record panel
 * closes: if the slide is cancelled part-way, the toolbar is put straight back at its resting
 * place so it does not stay over the page.
 */
public final class HideRecordAnimatorListener extends AnimatorListenerAdapter {

    @Override
    public void onAnimationCancel(Animator animation) {
        if (animation instanceof ObjectAnimator) {
            Object target = ((ObjectAnimator) animation).getTarget();
            if (target instanceof View) {
                ((View) target).setTranslationY(0.0f);
            }
        }
    }
}
