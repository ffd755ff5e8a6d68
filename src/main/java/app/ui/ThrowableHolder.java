/*
 * Holds one optional Throwable. Two shared instances carry none, and both are null when
 * FeatureFlags.disabled is set.
 */
package app.ui;

public final class ThrowableHolder {

  public static ThrowableHolder NORMAL;
  public static ThrowableHolder ALTERNATE;

  static {
    if (FeatureFlags.disabled) {
      NORMAL = null;
      ALTERNATE = null;
    } else {
      NORMAL = new ThrowableHolder(false, null);
      ALTERNATE = new ThrowableHolder(true, null);
    }
  }

  public final Throwable error;

  public ThrowableHolder(boolean split, Throwable cause) {
    this.error = cause;
  }
}
