/*
 * Static helpers that mostly pass a View call straight through to the platform method. Three of
 * them handle window insets using androidx core view tags. dispatchApplyInsets forwards insets to
 * a listener stored under the window-insets-animation-callback tag. setInsetsListener wraps an
 * InsetsListener and installs it unless the view carries the compat-dispatch tag. computeInsets
 * converts compat insets to platform insets around computeSystemWindowInsets.
 */
package app.ui;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.R;

public abstract class ViewUtils {
    public static void dispatchApplyInsets(WindowInsets windowInsets, View view) {
        View.OnApplyWindowInsetsListener listener;
        // A missing tag means nothing is dispatched; the tag value is cast without a type check.
        listener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (listener != null) {
            listener.onApplyWindowInsets(view, windowInsets);
        }
    }

    public static void setBackgroundTintListCompat(View view, ColorStateList colorStateList) {
        view.setBackgroundTintList(colorStateList);
    }

    public static void setBackgroundTintModeCompat(View view, PorterDuff.Mode mode) {
        view.setBackgroundTintMode(mode);
    }

    public static void setElevationCompat(View view, float f) {
        view.setElevation(f);
    }

    public static ColorStateList getBackgroundTintListCompat(View view) {
        return view.getBackgroundTintList();
    }

    public static String getTransitionNameCompat(View view) {
        return view.getTransitionName();
    }

    public static void setTransitionNameCompat(View view, String str) {
        view.setTransitionName(str);
    }

    public static void setInsetsListener(View view, InsetsListener insetsListener) {
        ViewInsetsListenerWrapper onApplyWindowListener;

        // A null InsetsListener gives a null wrapper, which is used below to clear listeners.
        onApplyWindowListener = insetsListener != null ? new ViewInsetsListenerWrapper(view, insetsListener) : null;

        // Below API 30 the listener is also kept in a view tag
        if (Build.VERSION.SDK_INT < 30) {
            // On these versions the tag is overwritten even when the wrapper is null, which clears
            // the stored listener.
            view.setTag(R.id.tag_on_apply_window_listener, onApplyWindowListener);
        }

        // A compat-dispatch tag leaves the platform listener untouched, though the tag written
        // above has already changed.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) return;

        if (onApplyWindowListener != null) {
            view.setOnApplyWindowInsetsListener(onApplyWindowListener);
        } else {
            View.OnApplyWindowInsetsListener platformListener
                    = (View.OnApplyWindowInsetsListener) view.getTag(
                    R.id.tag_window_insets_animation_callback);

            // With no new listener, this falls back to the listener kept under the
            // animation-callback tag. If that tag is empty, the platform listener is cleared.
            view.setOnApplyWindowInsetsListener(platformListener);
        }
    }

    public static boolean isNestedScrollingEnabledCompat(View view) {
        return view.isNestedScrollingEnabled();
    }

    public static void stopNestedScrolling(View view) {
        view.stopNestedScroll();
    }

    public static float getElevationCompat(View view) {
        return view.getElevation();
    }

    public static float getZCompat(View view) {
        return view.getZ();
    }

    public static PorterDuff.Mode getBackgroundTintModeCompat(View view) {
        return view.getBackgroundTintMode();
    }

    public static WindowInsetsCompat computeInsets(View view, WindowInsetsCompat insetsCompat, Rect rect) {
        WindowInsets platformInsets = insetsCompat.toWindowInsets();
        if (platformInsets != null) {
            // The platform fills rect with the insets this view keeps locally. The returned insets
            // are what remain for its children, wrapped back into compat form for this view.
            WindowInsets computedInsets = view.computeSystemWindowInsets(platformInsets, rect);
            return WindowInsetsCompat.toWindowInsetsCompat(view, computedInsets);
        }
        // Without platform insets, rect is emptied and the input is returned unchanged.
        rect.setEmpty();
        return insetsCompat;
    }

}
