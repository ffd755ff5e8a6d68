/*
 * Maps animation progress by a quintic curve: ids 0 and 5 ease in as t^5 (0.5 gives 0.03125), and
 * any other id eases out as 1+(t-1)^5 (0.5 gives 0.96875).
 */
package app.ui;

import android.view.animation.Interpolator;

public final class QuinticInterpolator implements Interpolator {
  public final int id;

  public QuinticInterpolator(final int id) {
    this.id = id;
  }

  @Override
  public float getInterpolation(float value) {
    switch (id) {
      case 0:
      case 5:
        return value * value * value * value * value;
      default:
        return 1F + ((value -= 1F) * value * value * value * value);
    }
  }
}
