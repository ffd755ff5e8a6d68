/*
 * A FutureTask that runs a LoadTask3 callable and, once it finishes, hands the outcome to its
 * owning AsyncTaskRunner. done() reads the outcome with get(): a normal result or a cancellation
 * is posted through postResult, interruption is only logged, and a failure inside the callable is
 * rethrown as a RuntimeException.
 */
package app.ui;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskWorker extends FutureTask {

    public final AsyncTaskRunner owner;

    public AsyncTaskWorker(AsyncTaskRunner asyncTaskRunner, LoadTask3 callable) {
        super(callable);
        this.owner = asyncTaskRunner;
    }

    @Override
    public final void done() {
        AsyncTaskRunner asyncTaskRunner = owner;
        AtomicBoolean atomicBoolean = asyncTaskRunner.taskStarted;
        try {
            Object obj = get();
            // The result is posted only while the owner's taskStarted flag is false; once it is
            // set, this method posts nothing.
            if (!atomicBoolean.get()) {
                asyncTaskRunner.postResult(obj);
            }
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // Passing getCause() makes the callable's own exception the cause, rather than the
            // ExecutionException wrapper.
            throw new RuntimeException("An error occurred while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
            if (!atomicBoolean.get()) {
                // A cancelled task still posts, with null as the result, under the same
                // taskStarted check.
                asyncTaskRunner.postResult(null);
            }
        } catch (Throwable th) {
            throw new RuntimeException("An error occurred while executing doInBackground()", th);
        }
    }
}
