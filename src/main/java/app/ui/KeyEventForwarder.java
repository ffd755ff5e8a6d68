/*
 * Adapts a KeyEventDispatcher to KeyEventSuperDispatcher by passing each key event straight to it
 * and returning its result.
 */
package app.ui;

import android.view.KeyEvent;

public final class KeyEventForwarder
        implements KeyEventSuperDispatcher {
    public final KeyEventDispatcher dispatcher;

    public KeyEventForwarder(KeyEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final boolean superDispatchKeyEvent(KeyEvent event) {
        return this.dispatcher.superDispatchKeyEvent(event);
    }
}
