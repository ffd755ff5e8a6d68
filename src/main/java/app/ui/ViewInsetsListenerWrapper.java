/*
 * Adapts an InsetsListener to the platform insets listener, converting insets to
 * WindowInsetsCompat and back. Below API 30 it also dispatches the raw insets, remembers the last
 * insets, and requests another insets pass after a change.
 */
package app.ui;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class ViewInsetsListenerWrapper implements View.OnApplyWindowInsetsListener {
    public WindowInsetsCompat lastInsets;
    public final InsetsListener listener;
    public final View view;

    public ViewInsetsListenerWrapper(View view, InsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        WindowInsetsCompat compatInsets = WindowInsetsCompat.toWindowInsetsCompat(view, insets);
        if(Build.VERSION.SDK_INT < 30) {
            ViewUtils.dispatchApplyInsets(insets, this.view);
            // Below API 30, repeated insets go straight to the listener, skipping the lastInsets
            // update and the requestApplyInsets call further down.
            if(compatInsets.equals(this.lastInsets)) {
                return this.listener.onApplyWindowInsets(view, compatInsets).toWindowInsets();
            }
        }
        this.lastInsets = compatInsets;
        WindowInsetsCompat resultInsets = this.listener.onApplyWindowInsets(view, compatInsets);
        if(Build.VERSION.SDK_INT >= 30) {
            return resultInsets.toWindowInsets();
        }
        WeakHashMap map = ViewCompatHelper2.viewMap;
        // Reached only below API 30, and only with insets that differ from the previous call.
        ViewUpdater.requestApplyInsets(view);
        return resultInsets.toWindowInsets();
    }
}
