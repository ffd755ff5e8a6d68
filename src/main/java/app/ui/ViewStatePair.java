/*
 * Pairs a StateStore with a ResultHandler in two final fields set by the constructor.
 */
package app.ui;

public final class ViewStatePair {
    public final ResultHandler secondary;
    public final StateStore primary;

    public ViewStatePair(StateStore primary, ResultHandler secondary) {
        this.secondary = secondary;
        this.primary = primary;
    }
}
