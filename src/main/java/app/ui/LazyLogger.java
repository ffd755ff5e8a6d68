/*
 * Resolves the named Logger once, on the first getLogger call, and reuses it afterwards.
 */
package app.ui;

import java.util.logging.Logger;

/** 一个在首次使用时初始化的日志记录器。 */
public final class LazyLogger {
    public final String name;
    public final Object lock = new Object();
    public volatile Logger logger;

    public LazyLogger(Class loggerName) {
        name = loggerName.getName();
    }

    public final Logger getLogger() {
        Logger r = logger;
        // The volatile read lets later calls skip the lock; the second check inside it stops two
        // threads from both assigning.
        if (r != null) return r;
        synchronized(lock) {
            r = logger;
            if (r == null) {
                logger = r = Logger.getLogger(name);
            }
            return r;
        }
    }
}
