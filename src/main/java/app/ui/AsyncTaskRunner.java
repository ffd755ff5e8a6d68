/*
 * Runs a loader's pending work and hands results back to the main thread. The constructor starts
 * in PENDING with both flags false and builds a worker around a LoadTask3 bound to this runner.
 * postResult posts a TaskRunnable of kind 20 carrying the value to a main-looper Handler. run
 * clears executed and asks the loader to execute its pending task.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.loader.content.ModernAsyncTask$Status;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskRunner implements Runnable {
    public volatile  ModernAsyncTask$Status status;// 状态
    public final TaskLoader loader;
    public final AtomicBoolean cancelled;// 是否取消任务
    public final AtomicBoolean taskStarted;// 任务是否开始
    public final AsyncTaskWorker worker;
    public static Handler mainHandler;
    public boolean executed;



    public AsyncTaskRunner(TaskLoader loader) {
        this.loader = loader;// 任务对象
        status = ModernAsyncTask$Status.PENDING;
        cancelled = new AtomicBoolean();// 取消状态
        taskStarted = new AtomicBoolean();// 开始状态

        LoadTask3 loadTask3 = new LoadTask3(this);
        worker = new AsyncTaskWorker(this, loadTask3);
    }

    public final void postResult(Object value) {
        Handler handler;
        // The class-level lock lets concurrent first calls create only one Handler, which every
        // runner then shares.
        synchronized (AsyncTaskRunner.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            handler = mainHandler;
        }
        // 在主线程回调结果
        TaskRunnable aTaskRunnable = new TaskRunnable(20,this, value);
        handler.post(aTaskRunnable);
    }

    @Override
    public final void run() {
        executed = false;
        // 执行延迟任务
        loader.executePendingTask();
    }


}
