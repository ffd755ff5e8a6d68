/*
 * Holds one shared DefaultValue, created when this class is initialized.
 */
package app.ui;

public abstract class Defaults {
    public static final DefaultValue defaultInstance = new DefaultValue();
}
