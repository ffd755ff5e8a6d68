/*
 * Callback that reports completion as a single success flag.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnEmailCallback {
    void onCallback(boolean success);
}
