/*
 * Manages a view during a fade animation. When the animation starts and the view has overlapping
 * rendering with no layer, the view is moved to a hardware layer. The layer goes back to none only
 * when this listener set it. When the animation ends going forward or is cancelled, the view's
 * transition alpha is reset to 1. Separately, onDestroy stores the current transition alpha (0
 * when the view isn't visible) in the transition_pause_alpha tag, and onStart clears that tag.
 */
package app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.R;

/**
 * Keeps a view's transition alpha and hardware layer in step with a fade animation.
 */
public final class ViewFadeListener extends AnimatorListenerAdapter implements ViewLifecycleCallback {

    /**
     * Records that this listener, not other code, set the hardware layer, so only that change is
     * undone at the end.
     */
    public boolean layerChanged = false;
    public final View attachedView4;

    public ViewFadeListener(View attachedView4) {
        this.attachedView4 = attachedView4;
    }

    @Override
    public void notifyAttached(Transition2 transitionImpl) {
    }

    @Override
    public void onAttached(Transition2 transitionImpl) {
    }

    @Override
    public void onDetached(Transition2 transitionImpl) {
    }

    @Override
    public void onResumed(Transition2 transitionImpl) {
    }

    @Override
    public void onStart() {
        int R_id_transition_pause_alpha = R.id.transition_pause_alpha;
        this.attachedView4.setTag(R_id_transition_pause_alpha, null);
    }

    @Override
    public void onDestroy() {
        float alpha = 0.0f;
        // Visibility 0 is View.VISIBLE; hidden or gone views record an alpha of 0.
        if (attachedView4.getVisibility() == 0) {
            alpha = ViewCompatHelper3.impl.getTransitionAlpha(attachedView4);
        }
        int R_id_transition_pause_alpha = R.id.transition_pause_alpha;
        attachedView4.setTag(R_id_transition_pause_alpha, Float.valueOf(alpha));
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        onAnimationEnd(animator, false);
    }

    @Override
    public void onAnimationEnd(Animator animator, boolean z) {
        if (layerChanged) {
            // 0 is LAYER_TYPE_NONE, which drops the layer added at start.
            attachedView4.setLayerType(0, null);
        }
        // z is the reverse flag; an animation ending in reverse keeps its current transition
        // alpha.
        if (!z) {
            LegacyFontLoader mViewCompatHelper3 = ViewCompatHelper3.impl;
            mViewCompatHelper3.setTransitionAlpha(attachedView4, 1.0f);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        View occurringView = attachedView4;
        if (occurringView.hasOverlappingRendering() && occurringView.getLayerType() == 0) {
            layerChanged = true;
            // 2 is LAYER_TYPE_HARDWARE, so overlapping content fades as one image.
            occurringView.setLayerType(2, null);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // The layer is left alone here because Animator calls onAnimationEnd after a cancel, and
        // that call removes it.
        ViewCompatHelper3.impl.setTransitionAlpha(attachedView4, 1.0f);
    }
}
