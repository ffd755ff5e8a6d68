/*
 * Wraps a view's root window insets in an ActionContext that also knows the root view, and passes
 * scroll indicator settings straight to the view.
 */
package app.ui;

import android.view.View;
import android.view.WindowInsets;

public abstract class ViewCompatUtils {

    public static ActionContext getRootWindowInsetsCompat(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        // Returns null when the platform reports no root insets, such as before the view is
        // attached.
        if (rootWindowInsets == null) {
            return null;
        }
        ActionContext actionContext = ActionContext.toCompat(null, rootWindowInsets);
        InsetsCompat insetsCompat = actionContext.impl;
        // The impl is linked back to its wrapper and given the root view before the wrapper is
        // returned.
        insetsCompat.setImpl(actionContext);
        insetsCompat.setRootView(view.getRootView());
        return actionContext;
    }

    public static void setScrollIndicatorsCompat(View view, int indicators, int mask) {
        view.setScrollIndicators(indicators, mask);
    }
}
