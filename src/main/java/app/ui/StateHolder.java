/*
 * Holds a mutable int state starting at 0, its own TextMeasurer of waiters, and the StateHelper
 * given at construction.
 */
package app.ui;

public final class StateHolder {
    public static final ArrayProvider NULL_LISTENER = new ArrayProvider(15);
    public int state = 0;
    public final TextMeasurer waiters = new TextMeasurer();
    public final StateHelper helper;

    public StateHolder(StateHelper helper) {
        this.helper = helper;
    }
}
