/*
 * Runs each command either on a freshly started thread, for mode 0, or on the main thread, for any
 * other mode.
 */
package app.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 在新线程或主线程上执行任务
 */
public final class ThreadOrMainExecutor implements Executor {
    public final int threadMode;

    public ThreadOrMainExecutor(int threadMode) {
        this.threadMode = threadMode;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        switch (threadMode) {
            case 0:
                new Thread(command).start();
                break;
            default:
                // Posting defers the command to a later main-loop turn, even when execute is
                // called on the main thread.
                new Handler(Looper.getMainLooper()).post(command);
                break;
        }
    }

}
