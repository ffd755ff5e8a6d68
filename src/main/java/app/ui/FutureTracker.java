/*
 * Runs tasks one at a time on a single background thread and keeps the futures of tasks queued
 * through submit, so the queue can be counted or cancelled. Every method that reads or changes the
 * future list is synchronized on the tracker. size purges finished entries first, so counts
 * reflect only live work. Tasks passed to execute get no future, so cancelPending cannot reach
 * them; only shutdown stops them.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * A single worker thread that runs tasks in order and keeps the futures of submitted tasks, so
 * callers can count, cancel or drop the tasks still queued or running.
 */
public class FutureTracker {

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Futures of submitted tasks, oldest first; finished ones are dropped by purgeDone. */
    public final ArrayList<Future<?>> futures = new ArrayList<>();

    /** Queues the task and tracks its future. */
    public synchronized void submit(Runnable task) {
        // Once the tracker is shut down, new tasks are dropped silently instead of being rejected
        // by the executor.
        if (executor.isShutdown()) {
            return;
        }
        // Purging on each submit keeps the list from filling up with finished futures.
        purgeDone();
        futures.add(executor.submit(task));
    }

    /** Queues the task without tracking it. */
    public void execute(Runnable task) {
        if (!executor.isShutdown()) {
            executor.execute(task);
        }
    }

    /** Drops the futures of tasks that finished or were cancelled. */
    public synchronized void purgeDone() {
        Iterator<Future<?>> it = futures.iterator();
        while (it.hasNext()) {
            if (it.next().isDone()) {
                it.remove();
            }
        }
    }

    /** Number of tracked tasks not yet finished. */
    public synchronized int size() {
        purgeDone();
        return futures.size();
    }

    public int count() {
        return size();
    }

    /** True when no tracked task is queued or running. */
    public boolean isIdle() {
        return size() == 0;
    }

    /** Cancels every tracked task still queued; a task already running is interrupted. */
    public synchronized void cancelPending() {
        for (Future<?> future : futures) {
            if (!future.isDone()) {
                future.cancel(true);
            }
        }
        futures.clear();
    }

    /** Stops the worker: queued tasks are dropped and the running one is interrupted. */
    public synchronized void shutdown() {
        cancelPending();
        executor.shutdownNow();
    }
}
