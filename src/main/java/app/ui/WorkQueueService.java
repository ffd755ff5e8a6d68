/*
 * Base service that queues work from started intents and runs it on a background CommandProcessor
 * below API 26. From API 26 it binds through JobServiceEngineImpl, and onStartCommand queues
 * nothing. Below 26, a CompatWorkEnqueuer for each component, kept in a static map, tracks
 * processing and the wake locks. mCompatQueue also serves as the lock for the queue, mCurProcessor
 * and mDestroyed. onStartCommand adds an item and starts a processor if none is running;
 * onTaskFinished then starts another for any items left or reports that processing has ended.
 */
package app.ui;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public abstract class WorkQueueService extends Service {

    /**
     * Keyed by ComponentName, so every instance of one service class in the process reuses the
     * same CompatWorkEnqueuer.
     */
    public static final HashMap sClassWorkEnds = new HashMap();
    /**
     * Null from API 26 on; the other methods test it to choose the older-API branches.
     */
    public final ArrayList mCompatQueue;
    public JobServiceEngineImpl mJobImpl;
    public CompatWorkEnqueuer mCompatWorkEnqueuer;
    /**
     * Non-null while a processor task is active; onTaskFinished resets it so the next enqueue can
     * start a new one.
     */
    public CommandProcessor mCurProcessor;
    public boolean mDestroyed = false;

    public WorkQueueService() {
        if (Build.VERSION.SDK_INT >= 26) {
            this.mCompatQueue = null;
        } else {
            this.mCompatQueue = new ArrayList<>();
        }
    }

    /**
     * Both callers hold the mCompatQueue lock; when a processor already exists, the call does
     * nothing.
     */
    public final void ensureProcessorRunningLocked(boolean reportStarted) {
        if (this.mCurProcessor == null) {
            this.mCurProcessor = new CommandProcessor(this, 1);
            CompatWorkEnqueuer compatWorkEnqueuer = this.mCompatWorkEnqueuer;
            if (compatWorkEnqueuer != null && reportStarted) {
                synchronized (compatWorkEnqueuer) {
                    // The flag limits the wake-lock handover to once per processing run, and the
                    // run lock is acquired before the launch lock is released, so a lock is held
                    // throughout the handover.
                    if (!compatWorkEnqueuer.mServiceProcessing) {
                        compatWorkEnqueuer.mServiceProcessing = true;
                        // the run lock is held for at most ten minutes
                        compatWorkEnqueuer.mRunWakeLock.acquire(600000L);
                        compatWorkEnqueuer.mLaunchWakeLock.release();
                    }
                }
            }
            // THREAD_POOL_EXECUTOR runs tasks in parallel, unlike the serial executor AsyncTask
            // uses by default.
            this.mCurProcessor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        JobServiceEngineImpl jobServiceEngineImpl = this.mJobImpl;
        // Only API 26 and later have a job engine to bind to, so older devices get null.
        if (jobServiceEngineImpl != null) {
            return JobEngineHelper.getBinder(jobServiceEngineImpl);
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 26) {
            this.mJobImpl = new JobServiceEngineImpl(this);
            this.mCompatWorkEnqueuer = null;
            return;
        }
        this.mJobImpl = null;
        ComponentName componentName = new ComponentName(this, getClass());
        HashMap hashMap = sClassWorkEnds;
        CompatWorkEnqueuer compatWorkEnqueuer = (CompatWorkEnqueuer) hashMap.get(componentName);
        // Created on first use for each component and kept in the static map for later instances.
        if (compatWorkEnqueuer == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                throw new IllegalArgumentException("Can't be here without a job id");
            }
            compatWorkEnqueuer = new CompatWorkEnqueuer(this, componentName);
            hashMap.put(componentName, compatWorkEnqueuer);
        }
        this.mCompatWorkEnqueuer = compatWorkEnqueuer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ArrayList arrayList = this.mCompatQueue;
        if (arrayList != null) {
            synchronized (arrayList) {
                // Setting mDestroyed under the queue lock stops onTaskFinished from reporting the
                // end of processing a second time.
                this.mDestroyed = true;
                this.mCompatWorkEnqueuer.serviceProcessingFinished();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int i, int i2) {
        Intent intent2;
        if (this.mCompatQueue == null) {
            // 2 is START_NOT_STICKY; on API 26 and later nothing is queued here.
            return 2;
        }
        CompatWorkEnqueuer compatWorkEnqueuer = this.mCompatWorkEnqueuer;
        // waits until the enqueuer's lock is free
        synchronized (compatWorkEnqueuer) {
        }
        // A null intent is replaced with an empty one, so every queued item carries an Intent.
        if (intent == null) {
            intent2 = new Intent();
        } else {
            intent2 = intent;
        }
        synchronized (this.mCompatQueue) {
            // i2 is the start id, and it is stored with the item.
            this.mCompatQueue.add(new CompatWorkItem(this, intent2, i2));
            ensureProcessorRunningLocked(true);
        }
        // 3 is START_REDELIVER_INTENT, so the system redelivers the intent if the process dies
        // before the work completes.
        return 3;
    }

    /**
     * Clears mCurProcessor under the queue lock, then either starts a new processor for items
     * still queued or, if the service is not destroyed, tells the enqueuer that processing has
     * finished.
     */
    public final void onTaskFinished() {
        ArrayList arrayList = this.mCompatQueue;
        if (arrayList != null) {
            synchronized (arrayList) {
                this.mCurProcessor = null;
                ArrayList arrayList2 = this.mCompatQueue;
                if (arrayList2 == null || arrayList2.size() <= 0) {
                    if (!this.mDestroyed) {
                        this.mCompatWorkEnqueuer.serviceProcessingFinished();
                    }
                } else {
                    // Passing false skips the wake-lock handover block in
                    // ensureProcessorRunningLocked.
                    ensureProcessorRunningLocked(false);
                }
            }
            return;
        }
    }

    public abstract void onHandleWork();
}
