/*
 * Holds DEFAULT_VALUE as zero; loading the class also constructs a StaticInitializer.
 */
package app.ui;

public abstract class ViewConstants {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        new StaticInitializer();
    }
}
