/*
 * Callback that is given a colour value as an int.
 */
package app.ui;

public interface ColorChangeListener2{
  void onColorChange(int color);
}
