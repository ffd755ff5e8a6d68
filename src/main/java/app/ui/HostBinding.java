/*
 * Pairs a composition callback with a listener, registering the listener on it during
 * construction; nothing here removes it.
 */
package app.ui;

public final class HostBinding {

    public final CompositionCallback host;
    public HostListener listener;

    public HostBinding(CompositionCallback compositionCallback, HostListener hostListener) {
        this.host = compositionCallback;
        this.listener = hostListener;
        compositionCallback.addListener(hostListener);
    }
}
