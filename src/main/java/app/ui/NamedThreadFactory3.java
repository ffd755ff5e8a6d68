/*
 * Creates threads that all share one fixed name and run at maximum priority, wherever a
 * ThreadFactory is expected. Each call returns a new unstarted thread, so the caller decides when
 * it runs.
 */
package app.ui;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final String threadName;

    public NamedThreadFactory3(String str) {
        this.threadName = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread mThread = new Thread(runnable, this.threadName);
        mThread.setPriority(Thread.MAX_PRIORITY);
        return mThread;
    }
}
