/*
 * Static wrappers over the platform predictive-back API: find a view's dispatcher, wrap a Runnable
 * as a back callback, and register or unregister it. Dispatcher and callback arrive as Object and
 * are cast, so callers must pass the types these methods return.
 */
package app.ui;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

public abstract class BackCallbackCompat {
    public static OnBackInvokedDispatcher getOnBackInvokedDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    /**
     * Priority 1000000 is above the default of zero, so this callback runs before default-priority
     * ones.
     */
    public static void registerCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) callback);
    }

    public static OnBackInvokedCallback createCallback(Runnable runnable) {
        Objects.requireNonNull(runnable);
        return new RunnableBackCallback(runnable, 2);
    }

    public static void unregisterCallback(Object dispatcher, Object callback) {
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback((OnBackInvokedCallback) callback);
    }
}
