/*
 * Runs each task on the spot, so any exception it throws reaches the caller of execute unchanged.
 */
package app.ui;

import java.util.concurrent.Executor;

/** 直接在调用线程中执行任务的执行器。*/
public final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable r) {
        r.run();
    }
}
