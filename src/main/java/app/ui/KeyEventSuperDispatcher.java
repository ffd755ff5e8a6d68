/*
 * Single-method interface that hands a key event to a superclass dispatcher and returns a boolean.
 */
package app.ui;

import android.view.KeyEvent;

public interface KeyEventSuperDispatcher {
    boolean superDispatchKeyEvent(KeyEvent keyEvent);
}
