/*
 * Static wrappers over the API 30 window insets classes. They switch the light status bar and
 * navigation bar appearance on or off, set insets on a builder, and build insets animation
 * objects.
 */
package app.ui;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public abstract class WindowInsetsHelper {
    public static void setLightStatusBars(WindowInsetsController insetsController) {
        // Using the flag as both value and mask sets only that flag.
        insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void clearLightNavigationBars(WindowInsetsController insetsController) {
        // Value 0 with this mask clears that flag and leaves the others untouched.
        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController insetsController) {
        // This uses the same value-and-mask pattern as the status bar setter, applied to the
        // navigation bar flag.
        insetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets) {
        // The int is a WindowInsets.Type mask that picks which inset types receive these insets.
        builder.setInsets(i, insets);
    }

    public static void doNothing() {
    }

    public static void clearLightStatusBars(WindowInsetsController insetsController) {
        // Clears only the light status bar flag, so the navigation bar appearance stays as it was.
        insetsController.setSystemBarsAppearance(0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        // Builds the animation object only; nothing here starts it or attaches it to a window.
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
