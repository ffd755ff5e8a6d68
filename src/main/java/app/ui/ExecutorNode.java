/*
 * Linked-list node that pairs a Runnable with the Executor meant to run it; only next can change
 * after construction.
 */
package app.ui;

import java.util.concurrent.Executor;

public final class ExecutorNode {
    /**
     * Shared instance whose runnable and executor are both null.
     */
    public static final ExecutorNode EMPTY = new ExecutorNode(null, null);
    public final Executor executor;
    public ExecutorNode next;
    public final Runnable runnable;

    public ExecutorNode(Runnable runnable, Executor executor) {
        this.runnable = runnable;
        this.executor = executor;
    }
}
