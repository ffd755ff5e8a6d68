/*
 * Final subclass that passes its kind and enabled flag straight to the DeviceCallback constructor.
 */
package app.ui;

public final class FlaggedChild extends DeviceCallback {
    public FlaggedChild(int kind, boolean enabled) {
        super(kind, enabled);
    }
}
