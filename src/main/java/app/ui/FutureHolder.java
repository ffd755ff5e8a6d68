/*
 * Completes a wrapped CompletableTask at most once, with either a result or an exception. Both
 * setters take the task's lock and ignore calls after completion. Otherwise they record the
 * outcome, wake waiting threads and notify listeners while still holding the lock.
 */
package app.ui;

public final class FutureHolder {
    public final CompletableTask future = new CompletableTask();

    public final void setException(Exception exception) {
        CompletableTask task = future;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.exception = exception;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }

    public final void set(Object value) {
        CompletableTask task = future;
        synchronized (task.lock) {
            if (!task.complete) {
                task.complete = true;
                task.result = value;
                task.lock.notifyAll();
                task.notifyListeners();
            }
        }
    }
}
