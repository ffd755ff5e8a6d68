/*
 * Listener called without arguments through its single lockCanvasError method.
 */
package com.lordalix.hinotes.widget.itf;

public interface OnLockCanvasErrorListener {
    void lockCanvasError();
}
