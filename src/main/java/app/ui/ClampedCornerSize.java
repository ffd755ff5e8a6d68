/*
 * Gives a corner size for a rectangle: the stored size, limited to half of the rectangle's shorter
 * side, with negative sizes mapped to zero.
 */
package app.ui;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements RectValueProvider {
   public final float size;

   public ClampedCornerSize(float size) {
      this.size = size;
   }

   @Override
   public final float computeValue(RectF rect) {
      // Example: for a 100 x 40 rect the limit is 20, so a size of 30 gives 20, 12 gives 12 and -5
      // gives 0.
      float maxSize = Math.min(rect.width() / 2.0F, rect.height() / 2.0F);
      if (this.size < 0.0F) {
         return 0.0F;
      } else {
         return this.size > maxSize ? maxSize : this.size;
      }
   }

   @Override
   public final boolean equals(Object obj){
      if(this == obj) {
         return true;
      } if (!(obj instanceof ClampedCornerSize)) {
         return false;
      } else {
         ClampedCornerSize other = (ClampedCornerSize)obj;
         return this.size == other.size;
      }
   }

   @Override
   public final int hashCode() {
      // Hashes the boxed size, so sizes that compare equal hash equally.
      return Arrays.hashCode(new Object[]{this.size});
   }
}
