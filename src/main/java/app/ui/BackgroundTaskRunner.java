/*
 * Runs ConnectionHolder tasks on one shared static pool. startTask fills a new holder with the
 * context, cache and handler, hands it to the executor, and keeps both the holder and its Future
 * in the instance fields.
 */
package app.ui;

import android.content.Context;

import java.util.Random;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundTaskRunner {
    public static final ThreadPoolExecutor executor;

    public ConnectionHolder task;

    public Future<?> future;

    static {
        final NamedThreadFactory tag = new NamedThreadFactory(1);
        // With an unbounded queue the pool never grows past its six core threads, so extra tasks
        // wait; allowCoreThreadTimeOut lets idle threads exit after 60 seconds.
        executor = new ThreadPoolExecutor(
                6,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(),
                tag);

        executor.allowCoreThreadTimeOut(true);
    }

    public void startTask(final Context context, final Cache cache, final ResponseHandler handler) {
        final ConnectionHolder newTask = new ConnectionHolder();

        newTask.context = context;
        newTask.cache = cache;
        newTask.handler = handler;

        final Random random = new Random();
        // Draws 30 characters without keeping them.
        for (int i = 0; i < 30; i++) {
            char c = ConnectionHolder.CHARS[random.nextInt(ConnectionHolder.CHARS.length)];
        }
        this.task = newTask;
        this.future = executor.submit(newTask);
    }
}
