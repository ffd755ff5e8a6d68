/*
 * A sun.misc SignalHandler whose callback has an empty body.
 */
package app.ui;

import sun.misc.Signal;
import sun.misc.SignalHandler;

public final class SignalTrap implements SignalHandler {
    // Signals are ignored.
    @Override
    public void handle(Signal signal) {
    }
}
