/*
 * Picks a process-wide context manager when the class loads, preferring a reflectively created
 * OpenTelemetry shim implementation and falling back to DefaultContextManager. current() wraps the
 * calling thread's stored ScopedContext, or the root context when none is stored, in a
 * MultiRoleDispatcher.
 */
package app.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ContextStorage {
    public static final Logger logger = Logger.getLogger(ContextStorage.class.getName());
    public static final DefaultContextManager manager;

    static {
        DefaultContextManager contextManager;
        ClassLoader classLoader = DefaultContextManager.class.getClassLoader();
        try {
            // Class.forName with initialize set to true runs the shim class's static setup. Only a
            // missing class triggers the fallback, so other failures from createInstance are not
            // caught in this static block.
            contextManager = (DefaultContextManager) ReflectionUtil.createInstance(Class.forName("io.opentelemetry.opencensusshim.OpenTelemetryContextManager", true, classLoader), DefaultContextManager.class);
        } catch (ClassNotFoundException e) {
            logger.log(Level.FINE, "Couldn't load full implementation for OpenTelemetry context manager, now loading original implementation.", e);
            contextManager = new DefaultContextManager();
        }
        manager = contextManager;
    }

    public static MultiRoleDispatcher current() {
        Logger contextLogger = ScopedContext.log;
        // A thread with nothing stored in the thread-local falls back to ScopedContext.ROOT.
        ScopedContext storedCtx = (ScopedContext) ThreadLocalStorage.localContext.get();
        if (storedCtx == null) {
            storedCtx = ScopedContext.ROOT;
        }
        ScopedContext currentCtx = storedCtx;
        if (storedCtx == null) {
            currentCtx = ScopedContext.ROOT;
        }
        return new MultiRoleDispatcher(currentCtx, 24);
    }
}
