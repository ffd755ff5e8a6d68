package app.ui;

/**
 * First use throws ExceptionInInitializerError, and later uses throw NoClassDefFoundError.
 */
public final class NoInstanceHolder extends InstanceHolderBase {

    static {
        new NoInstanceHolder();
        // Initialising this class always fails.
        if (true) {
            throw null;
        }
    }


}
