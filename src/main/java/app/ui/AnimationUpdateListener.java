/*
 * Forwards each tick of a ValueAnimator to one of six kinds of target, picked by the kind fixed at
 * construction. Whoever builds the listener must pair each kind with a target of the type that
 * branch casts to, and with an animator whose values have the type that branch reads. A mismatch
 * fails with a ClassCastException on the first frame.
 */
package app.ui;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // Selects which target type is updated in onAnimationUpdate().
    public final int kind;
    /**
     * Kind 0 expects a BottomSheetBehavior, 1 a ViewAlphaHolder, 2 a FractionHolder, 3 a
     * TabLayout, 4 a TextInputLayout, and any other kind a SwipeAnimatorListener.
     */
    public final Object target;

    public AnimationUpdateListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                ScaleProvider scaleProvider = ((BottomSheetBehavior) this.target).materialShapeDrawable;
                // With no shape drawable the frame is dropped. The flags and invalidateSelf run
                // only when the value really changes, so identical frames cause no redraw.
                if (scaleProvider != null) {
                    SheetBackgroundState sheetBackgroundState = scaleProvider.state;
                    if (sheetBackgroundState.value != floatValue) {
                        sheetBackgroundState.value = floatValue;
                        scaleProvider.dirty = true;
                        scaleProvider.redraw = true;
                        scaleProvider.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Maps a 0..1 animated float onto the 0..255 alpha range, truncating. For example,
                // 0.5 gives 127.5, which becomes 127.
                int alpha = (int) (((Float) valueAnimator.getAnimatedValue()).floatValue() * 255.0f);
                ViewAlphaHolder viewAlphaHolder = (ViewAlphaHolder) this.target;
                viewAlphaHolder.primaryView.setAlpha(alpha);
                viewAlphaHolder.secondaryView.setAlpha(alpha);
                viewAlphaHolder.rootView.invalidate();
                return;
            case 2:
                ((FractionHolder) this.target).fraction = valueAnimator.getAnimatedFraction();
                return;
            case 3:
                ((TabLayout) this.target).scrollTo(((Integer) valueAnimator.getAnimatedValue()).intValue(), 0);
                return;
            case 4:
                ((TextInputLayout) this.target).collapsingTextHelper.setExpansionFraction(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                ((SwipeAnimatorListener) this.target).fraction = valueAnimator.getAnimatedFraction();
                return;
        }
    }
}
