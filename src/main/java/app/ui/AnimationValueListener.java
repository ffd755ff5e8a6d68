/*
 * Animator update listener that copies each animated float onto an end icon view. Mode 0 sets the
 * view's alpha, fading it; any other mode scales it.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationValueListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatedItem target;
    public final int mode;

    public AnimationValueListener(AnimatedItem target , int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (mode){
            case 0: {
                EndIconDelegate2 endIconDelegate2 = this.target;
                // The animator must produce Float values; any other value type fails this cast.
                float floatValue = (Float) animation.getAnimatedValue();
                endIconDelegate2.endIconView.setAlpha(floatValue);
            }
            break;
            default:{
                EndIconDelegate2 endIconDelegate2 = this.target;
                float floatValue = (Float) animation.getAnimatedValue();
                View view = endIconDelegate2.endIconView;
                // Both axes get the same value so the icon scales evenly; for example 0.5 halves
                // its width and height.
                view.setScaleX(floatValue);
                view.setScaleY(floatValue);
            }
            break;
        }
    }
}
