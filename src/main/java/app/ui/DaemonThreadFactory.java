/*
 * Wraps another ThreadFactory so each thread it makes can have its daemon flag forced to one
 * value, or left as the delegate set it.
 */
package app.ui;

import java.util.Objects;
import java.util.concurrent.ThreadFactory;

public final class DaemonThreadFactory implements ThreadFactory {
    public final ThreadFactory delegate;
    public final Boolean daemon;

    public DaemonThreadFactory(ThreadFactory delegate, Boolean daemon) {
        this.delegate = delegate;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread result = this.delegate.newThread(runnable);
        Objects.requireNonNull(result);
        // A null daemon value leaves the delegate's own daemon setting in place; otherwise it
        // overrides it.
        if (this.daemon != null) {
            result.setDaemon(this.daemon);
        }
        return result;
    }
}
