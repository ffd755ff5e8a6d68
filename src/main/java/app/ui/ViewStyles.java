/*
 * Holds one static helper that clears a view's background, so a tool item loses its selected look.
 */
package app.ui;

import android.view.View;

/**
 * Background changes shared by the tool popups.
 */
public final class ViewStyles {
    private ViewStyles() {
    }

    /** Removes the "selected" background from a tool item; null views are ignored. */
    public static void resetBackground(View view) {
        if (view != null) {
            view.setBackground(null);
        }
    }
}
