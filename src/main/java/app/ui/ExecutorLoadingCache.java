/*
 * Cache loader that passes load and loadAll straight to a wrapped loader but runs reload through
 * an executor. reload wraps the delegate, key and old value in a LoadTask2 and submits it inside a
 * ListenableFutureTask. It then returns that future at once, so the reloaded value arrives only
 * when the executor runs the task.
 */
package app.ui;

import java.util.Map;
import java.util.concurrent.Executor;

public final class ExecutorLoadingCache extends com.google.common.cache.u3007Ooo {

    public final com.google.common.cache.u3007Ooo delegate;
    public final Executor executor;

    public ExecutorLoadingCache(com.google.common.cache.u3007Ooo delegate, Executor executor) {
        super(0);
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public final Object load(Object o) {
        return delegate.load(o);
    }

    @Override
    public final Map loadAll(Iterable iterable) throws Exception {
        return delegate.loadAll(iterable);
    }

    @Override
    public final BasePresenterView reload(Object key, Object oldValue) {
        LoadTask2 task = new LoadTask2(delegate, key, oldValue, 0);
        ListenableFutureTask future = new ListenableFutureTask(task);
        executor.execute(future);
        return future;
    }
}
