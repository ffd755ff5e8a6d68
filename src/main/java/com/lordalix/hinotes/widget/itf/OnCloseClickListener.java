/*
 * Listener with a single no-argument close-click callback.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnCloseClickListener {
     void onCloseClick();
}
