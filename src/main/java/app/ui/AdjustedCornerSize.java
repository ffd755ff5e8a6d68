/*
 * Wraps another rect-based value provider, adds a fixed offset to its result and clamps the sum at
 * zero. The constructor collapses a chain of these wrappers into one delegate and one summed
 * offset, so equality and hashing compare the flattened form.
 */
package app.ui;

import android.graphics.RectF;

import java.util.Arrays;

public final class AdjustedCornerSize implements RectValueProvider {
  public final RectValueProvider delegate;
  public final float adjustment;

  public AdjustedCornerSize(float f, RectValueProvider cornerSize) {
    RectValueProvider provider = cornerSize;
    float total = f;
    // Flatten nested adjustments into a single delegate and offset.
    while (provider instanceof AdjustedCornerSize) {
      // Example: wrapping (delegate D, +2) with -5 yields delegate D and adjustment -3.
      total += ((AdjustedCornerSize) provider).adjustment;
      provider = ((AdjustedCornerSize) provider).delegate;
    }
    this.delegate = provider;
    this.adjustment = total;
  }

  @Override
  public final float computeValue(RectF rectF) {
    // A negative offset cannot produce a negative size; for example, 4 plus -6 returns 0.
    return Math.max(0.0f, this.delegate.computeValue(rectF) + this.adjustment);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AdjustedCornerSize)) {
      return false;
    }
    AdjustedCornerSize other = (AdjustedCornerSize) obj;
    if (this.delegate.equals(other.delegate)) {
      if (this.adjustment == other.adjustment) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(new Object[]{this.delegate, this.adjustment});
  }
}
