/*
 * Observer wrapper that reports itself active at all times, whatever the owner's lifecycle state.
 */
package app.ui;

public final class AlwaysOpenLifecycle extends ActiveObserverWrapper {

    @Override
    public final boolean shouldBeActive() {
        return true;
    }

    public AlwaysOpenLifecycle(androidx.lifecycle.u3007Ooo owner, Observer2 observer) {
        super(owner, observer);
    }
}
