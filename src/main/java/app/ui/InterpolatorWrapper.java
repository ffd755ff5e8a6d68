/*
 * Exposes an InterpolatorHolder's interpolator field as an Interpolator; the field is read on each
 * call, so replacing it takes effect at once.
 */
package app.ui;

import android.view.animation.Interpolator;

public final class InterpolatorWrapper implements Interpolator {

   public final InterpolatorHolder wrapped;

   public InterpolatorWrapper(InterpolatorHolder holder) {
      this.wrapped = holder;
   }

   @Override
   public final float getInterpolation(float input) {
      return this.wrapped.interpolator.getInterpolation(input);
   }

}
