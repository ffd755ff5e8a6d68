/*
 * Connects JobScheduler callbacks to a WorkerService. A start stores the job parameters and asks
 * the service to start its task. A stop cancels any pending task without interrupting it and
 * clears the parameters under the lock.
 */
package app.ui;

import android.app.job.JobParameters;
import android.app.job.JobServiceEngine;
import android.os.AsyncTask;

public final class JobServiceEngineImpl extends JobServiceEngine {
    public final Object lock = new Object();
    public JobParameters jobParams;
    public final WorkerService owner;

    public JobServiceEngineImpl(WorkerService workerService) {
        super(workerService);
        owner = workerService;
    }

    @Override
    public final boolean onStartJob(JobParameters jobParameters) {
        jobParams = jobParameters;
        owner.ensureTaskStarted(false);
        // True tells the scheduler that the work goes on after this method returns.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters) {
        AsyncTask asyncTask = owner.pendingTask;
        if (asyncTask != null) {
            asyncTask.cancel(false);
        }
        synchronized (lock) {
            jobParams = null;
        }
        // True asks the scheduler to reschedule the stopped job.
        return true;
    }
}
