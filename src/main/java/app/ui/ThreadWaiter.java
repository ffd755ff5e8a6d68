package app.ui;

public final class ThreadWaiter {
    // Built with the marker constructor so no thread is attached to it
    public static final ThreadWaiter SENTINEL = new ThreadWaiter(0);
    public volatile Thread thread;
    public volatile ThreadWaiter next;

    /**
     * Records the constructing thread, so create it on the thread that will wait.
     */
    public ThreadWaiter() {
        FeatureFlags.helper.putThread(this, Thread.currentThread());
    }

    public ThreadWaiter(int marker) {
    }
}
