/*
 * Listener whose single method receives a color as an int.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnColorChangeListener {
    void onColorChange(int color);
}
