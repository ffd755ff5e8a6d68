/*
 * Thread factory that wraps each submitted task in a new WorkerThread.
 */
package app.ui;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory2 implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new WorkerThread(runnable);
    }
}
