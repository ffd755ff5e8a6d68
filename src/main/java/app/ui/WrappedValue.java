/*
 * TintState subclass that only holds the ColorStateSpec given at construction.
 */
package app.ui;

public final class WrappedValue extends TintState {

    public final ColorStateSpec source;

    public WrappedValue(ColorStateSpec source) {
        this.source = source;
    }
}
