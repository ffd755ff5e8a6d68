/*
 * Adapts a platform WindowInsetsAnimation to AnimationBase by passing alpha, interpolated
 * fraction, duration, type mask and setFraction straight to the wrapped object.
 */
package app.ui;

import android.view.WindowInsetsAnimation;

public final class AnimationCompatImpl extends AnimationBase {
    public final WindowInsetsAnimation animation;

    public AnimationCompatImpl(WindowInsetsAnimation mImpl) {
        // The base values are zero and null because every overridden accessor reads from the
        // wrapped animation instead.
        super(0, null, 0L);
        this.animation = mImpl;
    }

    @Override
    public final float getAlpha() {
        return this.animation.getAlpha();
    }

    @Override
    public final float getInterpolatedFraction() {
        return this.animation.getInterpolatedFraction();
    }

    @Override
    public final long getDurationMillis() {
        return this.animation.getDurationMillis();
    }

    @Override
    public final int getTypeMask() {
        return this.animation.getTypeMask();
    }

    @Override
    public final void setFraction(float f) {
        this.animation.setFraction(f);
    }
}
