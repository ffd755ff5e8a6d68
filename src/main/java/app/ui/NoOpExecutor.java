/*
 * ExecutorHolder with no executor: getExecutor returns null. Shutdown only briefly locks this
 * instance, and finalize also runs it before the superclass finalizer.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicLong;

public final class NoOpExecutor implements ExecutorHolder {
    static {
        new AtomicLong();
    }

    @Override
    public final KeyboardUtil getExecutor() {
        return null;
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            shutdown();
        } finally {
            super.finalize();
        }
    }

    @Override
    public final void shutdown() {
        synchronized (this) {
        }
    }
}
