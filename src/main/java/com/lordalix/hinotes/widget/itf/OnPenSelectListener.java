/*
 * Callback delivering the selected pen type and color as two ints.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnPenSelectListener{
    void onPenSelect(int type, int color);
}
