/*
 * Passes a Rect of system window insets through View.computeSystemWindowInsets and writes the
 * result back.
 */
package app.ui;

import android.graphics.Insets;
import android.graphics.Rect;
import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2 {
    /**
     * insets is read, then overwritten with what remains after the view takes its share, which
     * goes into outLocalInsets.
     */
    public static void applySystemWindowInsets(final View view, final Rect insets, final Rect outLocalInsets) {
        final Insets systemInsets = view.computeSystemWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(insets)).build(),
                outLocalInsets).getSystemWindowInsets();
        insets.set(systemInsets.left, systemInsets.top, systemInsets.right, systemInsets.bottom);
    }
}
