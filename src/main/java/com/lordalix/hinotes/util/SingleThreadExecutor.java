/*
 * Runs submitted tasks one at a time, in submission order, on a single worker thread. It keeps the
 * Futures of unfinished tasks so callers can ask how many remain. Every method is synchronized,
 * and finished Futures are swept out before each count or submit. After destroy, execute drops new
 * tasks silently.
 */
package com.lordalix.hinotes.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SingleThreadExecutor {

    ExecutorService singleThreadExecutor = Executors.newFixedThreadPool(1);

    List<Future<?>> futures = new ArrayList<Future<?>>();

    public synchronized boolean isFinish() {
        clearDoneTask();
        return futures.size() == 0;
    }

    public synchronized void clearDoneTask() {
        // The loop walks backwards so that removing index i does not shift the entries still to be
        // checked.
        for (int i = futures.size() - 1; i >= 0; i--) {
            if (futures.get(i).isDone()) futures.remove(i);
        }
    }

    public synchronized void execute(Runnable runnable) {
        clearDoneTask();
        if (singleThreadExecutor != null) futures.add(singleThreadExecutor.submit(runnable));
    }

    public synchronized void destroy() {
        if (singleThreadExecutor != null) {
            // shutdownNow interrupts the running task and discards queued ones.
            singleThreadExecutor.shutdownNow();
            singleThreadExecutor = null;
        }
    }

    public synchronized int getTaskSize() {
        clearDoneTask();
        return futures.size();
    }
}
