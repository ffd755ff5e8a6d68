/*
 * Window-insets wrapper for the newer platform API. It reads tappable-element, system-gesture and
 * mandatory-system-gesture insets straight from the platform WindowInsets, converting each one
 * once and caching it for later calls.
 */
package app.ui;

import android.view.WindowInsets;

public class InsetsApi30 extends DisplayCutoutWindowInsets {

    public EventArgs systemGestureInsets = null;
    public EventArgs mandatorySystemGestureInsets = null;
    public EventArgs tappableElementInsets = null;

    public InsetsApi30(WindowInsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public WindowInsetsCompat inset(int left, int top, int right, int bottom) {
        // Delegates the shrink to the platform's own inset call and wraps the result, passing null
        // as the factory's first argument.
        return WindowInsetsCompat.〇o〇0O〇0O(null, windowInsets.inset(left, top, right, bottom));
    }

    @Override
    public void setStableInsets(EventArgs stableInsets) {
    }

    @Override
    public EventArgs getTappableElementInsets() {
        // A null field means not read yet. The first call converts and stores the value, and later
        // calls return the same object.
        if (tappableElementInsets == null) {
            tappableElementInsets = EventArgs.fromPlatformInsets(windowInsets.getTappableElementInsets());
        }
        return tappableElementInsets;
    }

    @Override
    public EventArgs getSystemGestureInsets() {
        if (systemGestureInsets == null) {
            systemGestureInsets = EventArgs.fromPlatformInsets(windowInsets.getSystemGestureInsets());
        }
        return systemGestureInsets;
    }

    @Override
    public EventArgs getMandatorySystemGestureInsets() {
        if (mandatorySystemGestureInsets == null) {
            mandatorySystemGestureInsets =
                    EventArgs.fromPlatformInsets(windowInsets.getMandatorySystemGestureInsets());
        }
        return mandatorySystemGestureInsets;
    }

}
