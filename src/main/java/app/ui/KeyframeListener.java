/*
 * Forwards keyframe value-change callbacks to a static hook on a TransformKeyframeAnimation or a
 * BaseLayer, with kind choosing the hook and the type target must have.
 */
package app.ui;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.TransformKeyframeAnimation;
import com.airbnb.lottie.model.layer.BaseLayer;

public final class KeyframeListener implements BaseKeyframeAnimation.AnimationListener {
    public final int kind;
    public final Object target;

    /**
     * Constructs a new {@code KeyframeListener} whose callback implementation is
     * specified by the given {@code color}.
     */
    public KeyframeListener(final Object object, final int color) {
        kind = color;
        target = object;
    }

    @Override
    public final void onValueChanged() {
        // Kinds 0, 1 and 2 cast target to TransformKeyframeAnimation and any other kind to
        // BaseLayer, so a target of the wrong type throws ClassCastException on the first change.
        switch (kind) {
            case 0: {
                TransformKeyframeAnimation.O8〇oO8〇88((TransformKeyframeAnimation) target);
            }
            break;
            case 2: {
                TransformKeyframeAnimation.〇O8((TransformKeyframeAnimation) target);
            }
            break;
            case 1: {
                TransformKeyframeAnimation.〇Ooo((TransformKeyframeAnimation) target);
            }
            break;
            default: {
                BaseLayer.O8〇oO8〇88((BaseLayer) target);
            }
        }
    }
}
