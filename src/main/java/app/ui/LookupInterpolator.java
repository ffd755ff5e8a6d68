package app.ui;

import android.view.animation.Interpolator;

/**
 * Maps an input through a table of evenly spaced samples, and works out a position between
 * neighbouring entries.
 */
public abstract class LookupInterpolator implements Interpolator {
   public final float[] values;
   public final float step;

   public LookupInterpolator(float[] values) {
      this.values = values;
      // A table needs at least two values, so that index + 1 in getInterpolation stays within it.
      this.step = 1.0F / (float)(values.length - 1);
   }

   public final float getInterpolation(float input) {
      if(input >= 1.0F) {
         return 1.0F;
      } else if(input <= 0.0F) {
         return 0.0F;
      } else {
         float[] table = this.values;
         // Example: five values give a step of 0.25, and an input of 0.6 gives index min(2, 3) = 2
         // and a fraction of (0.6 - 0.5) / 0.25 = 0.4.
         int index = Math.min((int)((float)(table.length - 1) * input), table.length - 2);
         float stepSize = this.step;
         float startValue = table[index];
         return StringUtil.scaleOffset(table[index + 1], startValue, (input - (float)index * stepSize) / stepSize, startValue);
      }
   }
}
