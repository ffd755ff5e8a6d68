/*
 * Static helpers that forward a search event or an action-mode request to a Window.Callback and
 * return its answer unchanged.
 */
package app.ui;

import android.view.ActionMode;
import android.view.SearchEvent;
import android.view.Window;

public abstract class WindowCallbackCompat {
    public static boolean dispatchSearchRequested(Window.Callback callback, SearchEvent searchEvent) {
        return callback.onSearchRequested(searchEvent);
    }

    /**
     * The int is the action-mode type, passed through as given.
     */
    public static ActionMode startWindowActionMode(Window.Callback callback, ActionMode.Callback callback2, int i) {
        return callback.onWindowStartingActionMode(callback2, i);
    }
}
