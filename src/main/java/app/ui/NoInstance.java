package app.ui;

// Cannot be instantiated: the constructor always throws, and so does loading the class.
public final class NoInstance implements EmptyMarker2 {
    static {
        // Constructing here throws, so loading the class itself always fails.
        new NoInstance();
        if (true) {
            throw null;
        }
    }

    public NoInstance() {
        Stubs.stub();
        throw null;
    }
}
