package app.ui;

public final class Constants extends ConstantsBase {
    // Class initialization always ends with a NullPointerException.
    static {
        new Constants();
        if (true) {
            throw null;
        }
    }
}
