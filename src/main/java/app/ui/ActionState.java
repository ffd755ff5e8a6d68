/*
 * Runs tasks one at a time on a single-thread pool and keeps their futures so callers can count
 * them, cancel them or check for idleness. Every method locks the instance. submit and the two
 * queries first drop finished futures. After shutdown the executor is null, so later submit calls
 * are ignored.
 */
package app.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ActionState {
  public ExecutorService executor = Executors.newFixedThreadPool(1);
  public final ArrayList futures = new ArrayList();

  public final synchronized void removeCompleted() {
    // Iterates backwards so each removal leaves the indices still to be visited unchanged.
    for (int size = futures.size() - 1; size >= 0; size--) {
      if (((Future) futures.get(size)).isDone()) {
        futures.remove(size);
      }
    }
  }

  public final synchronized void cancelAll() {
    Iterator it = futures.iterator();
    while (it.hasNext()) {
      Future future = (Future) it.next();
      if (!future.isDone()) {
        future.cancel(true);
      }
      // Futures that are already done are removed too, so the list is empty afterwards.
      it.remove();
    }
  }

  public final synchronized void submit(Runnable runnable) {
    removeCompleted();
    ExecutorService executorService = executor;
    if (executorService != null) {
      futures.add(executorService.submit(runnable));
    }
  }

  public final synchronized void shutdown() {
    ExecutorService executorService = executor;
    if (executorService != null) {
      executorService.shutdownNow();
      executor = null;
    }
  }

  public final synchronized int getPendingCount() {
    removeCompleted();
    return futures.size();
  }

  public final synchronized boolean isIdle() {
    removeCompleted();
    return futures.size() == 0;
  }
}
