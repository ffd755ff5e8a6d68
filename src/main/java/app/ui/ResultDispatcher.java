/*
 * Wraps one callback and one executor. On dispatch, it posts a DispatchTask3 to the executor
 * depending on a mode fixed by the chosen constructor. Mode 0 posts for every result, mode 1 only
 * for failed futures, and mode 2 only for successful ones. Each task receives this dispatcher, the
 * future and a distinct number per mode.
 */
package app.ui;

import java.util.concurrent.Executor;

public final class ResultDispatcher {
    /**
     * Typed Object because it holds one of three callback types; mode tells which one.
     */
    public final Object callback;
    public final Executor executor;
    public final int mode;

    public ResultDispatcher(ThreadOrMainExecutor executor, AsyncCompletionCallback callback) {
        this.mode = 0;
        this.executor = executor;
        this.lock = new Object();
        this.callback = callback;
    }

    /**
     * On the caller's thread this only checks isSuccess where needed; the callback work itself is
     * left to the posted task.
     */
    public final void dispatch(CompletableTask future) {
        DispatchTask3 dispatchrunnable;
        switch (mode) {
            case 0:
             dispatchrunnable = new DispatchTask3(3, this, future);
            this.executor.execute(dispatchrunnable);
                return;
            case 1:
                // In failure-only mode, successful futures are dropped without any task being
                // posted.
                if (!future.isSuccess()) {
                    DispatchTask3 dispatchrunnable20 = new DispatchTask3(5, this, future);
                    this.executor.execute(dispatchrunnable20);
                }
                return;
            default:
                // The success-only mode mirrors mode 1: failed futures post nothing.
                if (future.isSuccess()) {
                     dispatchrunnable = new DispatchTask3(6, this, future);
                    this.executor.execute(dispatchrunnable);
                }
                return;
        }
    }

    public ResultDispatcher(ThreadOrMainExecutor executor, FailureListener future) {
        this.mode = 1;
        this.executor = executor;
        this.lock = new Object();
        this.callback = future;
    }

    public ResultDispatcher(Executor executor, ResultCallback3 future) {
        this.mode = 2;
        this.executor = executor;
        this.lock = new Object();
        this.callback = future;
    }


    public final Object lock;
}
