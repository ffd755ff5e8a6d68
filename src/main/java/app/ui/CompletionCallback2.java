/*
 * A Handler that delivers a request's outcome to its StatusCallback on the thread of the given
 * looper. Message what 0 carries a status code, headers and a body, and only the body is passed
 * on, to onError. What 1 carries a throwable and a stack trace for handleError. What 3 signals
 * onStart, and any other code is ignored.
 */
package app.ui;

import app.ui.net.http.error.HttpStatusException;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

public final class CompletionCallback2 extends Handler {
    public final CipherHolder request;
    public final StatusCallback listener;
    public final String cacheKey;
    public final ResponseCache cache;
    public final boolean cacheEnabled;

    public CompletionCallback2(CipherHolder request, Looper looper, boolean cacheEnabled,
                               StatusCallback listener, String cacheKey, ResponseCache cache) {
        super(looper);
        this.request = request;
        this.listener = listener;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Object[] args = (Object[]) message.obj;
                int statusCode = (Integer) args[0];
                HashMap headers = (HashMap) args[1];
                byte[] responseBody = (byte[]) args[2];
                // A null body is reported as null, and otherwise it is decoded with the platform
                // default charset.
                listener.onError(responseBody == null ? null : new String(responseBody));
                break;
            case 1:
                Object[] args1 = (Object[]) message.obj;
                Throwable error = (Throwable) args1[0];
                String stackTrace = (String) args1[1];
                handleError(error, stackTrace);
                break;
            case 3:
                listener.onStart();
        }
    }

    /**
     * When the request's useCache flag is still set, the error is answered from the cache instead
     * of being reported. The flag is cleared first, so a later error on the same request reaches
     * the error-code path.
     */
    public final void handleError(Throwable error, String stackTrace) {
        // 304 Not Modified: do not fall back to the cache
        if ((error instanceof HttpStatusException) && ((HttpStatusException) error).statusCode == 304) {
            request.useCache = false;
        }
        if (request.useCache) {
            request.useCache = false;
            request.loadFromCache(cacheKey, cache, listener);
            return;
        }
        StatusCallback cb = listener;
        // The class is matched by its simple name only. So -203 is sent for any class with that
        // name, and -201 for every other error, including a null one.
        int errorCode = (error != null && "SSLPeerUnverifiedException".equals(error.getClass().getSimpleName()))
            ? -203 : -201;
        cb.onProgress(errorCode);
    }
}
