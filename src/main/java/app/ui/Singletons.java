/*
 * Holds one shared RoundedRectPathProvider, created when the class is first loaded.
 */
package app.ui;

public abstract class Singletons {

    public static final RoundedRectPathProvider INSTANCE = new RoundedRectPathProvider();
}
