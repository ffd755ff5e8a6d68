/*
 * Listener with a single no-argument onDrawing notification.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnDrawingListener {

    void onDrawing();
}
