/*
 * Runs once: it hands the update's progress callback, read from the task's first object, to
 * OTAUtils.connect, so task.first must be a GlideImageListener or the cast fails.
 */
package app.ui;

import com.lordalix.hinotes.util.bluetooth.OTAUtils;

/**
 * Starts a firmware update once the downloaded firmware is ready and the pen was released:
 * connects to the pen for the update and reports its progress to the listener held by the
 * GlideImageListener that fetched the file (the first of the posting TaskRunnable).
 */
public final class OtaStartRunnable implements Runnable {

    public final TaskRunnable task;
    public final OTAUtils otaUtils;

    public OtaStartRunnable(TaskRunnable task, OTAUtils otaUtils) {
        this.task = task;
        this.otaUtils = otaUtils;
    }

    @Override
    public void run() {
        // task.first is read when the runnable runs, not when it is built.
        GlideImageListener listener = (GlideImageListener) task.first;
        otaUtils.connect(listener.callback);
    }
}
