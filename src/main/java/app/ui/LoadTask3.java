/*
 * Callable that runs the loader's background load for an AsyncTaskRunner at background thread
 * priority, marking the task started and, on any failure, cancelled. Whatever happens, postResult
 * in the finally block receives the loaded value, or null if loading threw.
 */
package app.ui;

import android.os.Binder;
import android.os.Process;

import androidx.core.os.OperationCanceledException;

import java.util.concurrent.Callable;

public final
class LoadTask3 implements Callable<Object> {
    public final AsyncTaskRunner task;

    public LoadTask3(final AsyncTaskRunner task) {
        this.task = task;
    }

    @Override
    public final Object call() {
        this.task.taskStarted.set(true);
        Object fakeVal = null;
        try {
            Process.setThreadPriority(10);
            try {
                fakeVal = this.task.loader.onLoadInBackground();
            }
            catch (final OperationCanceledException ex) {
                // A cancellation exception is swallowed only when the task was already flagged
                // cancelled, which leaves the posted result null.
                if (!this.task.cancelled.get()) {
                    throw ex;
                }
            }
            Binder.flushPendingCommands();
            return fakeVal;
        }
        catch (final Throwable tr) {
            this.task.cancelled.set(true);
            throw tr;
        }
        finally {
            this.task.postResult(fakeVal);
        }
    }
}
