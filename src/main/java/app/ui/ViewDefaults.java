/*
 * Holds one shared AnimationDefaults instance, created when the class loads.
 */
package app.ui;

public abstract class ViewDefaults {
  public static final AnimationDefaults DEFAULT = new AnimationDefaults();
}
