/*
 * Insets animation implementation used by InsetsAnimationHolder below API 30, plus static helpers
 * that walk a view tree and deliver insets animation events to callbacks stored in each view's
 * tag. Each walk checks the current view for a callback. The start, progress and onEnter walks
 * stop at the first callback on a branch. setupAnimationRecursive keeps descending, giving the
 * insets to every callback but calling onLeave only on the first callback along each path.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.core.R;

import java.util.List;

public final class InsetsAnimationCompatImpl extends AnimationBase {
    /**
     * Shared interpolators and a default listener, created once in the static block below.
     */
    public static final PathInterpolator EMPHASIZED_INTERPOLATOR;
    public static final DefaultInsetsListener DEFAULT_LISTENER;
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR;
    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR;
    
    /**
     * Reads the callback tag and returns the listener wrapped in a WindowInsetsAnimationListener,
     * or null when the tag is missing or of another type.
     */
    public static ActionRegistry getAnimationCallback(final View view) {
        final Object tag = view.getTag(R.id.tag_window_insets_animation_callback);
        ActionRegistry listener;
        if (tag instanceof WindowInsetsAnimationListener) {
            listener = ((WindowInsetsAnimationListener) tag).listener;
        }
        else {
            listener = null;
        }
        return listener;
    }

    /**
     * Gives the holder to the first callback found on each branch through onEnter; descendants of
     * a view that has a callback are not visited.
     */
    public static void setAnimationRecursive(final View view, final InsetsAnimationHolder insetsAnimationHolder) {
        final ActionRegistry animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            animationCallback.onEnter(insetsAnimationHolder);
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i = i + 1) {
                setAnimationRecursive(group.getChildAt(i), insetsAnimationHolder);
            }
        }
    }

    /**
     * When no apply-window-insets listener tag is set, the view applies the insets itself and its
     * result is returned; otherwise the given insets come back untouched.
     */
    public static WindowInsets dispatchApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        WindowInsets onApplyWindowInsets = windowInsets;
        if (view.getTag(R.id.tag_on_apply_window_listener) == null) {
            onApplyWindowInsets = view.onApplyWindowInsets(windowInsets);
        }
        return onApplyWindowInsets;
    }

    /**
     * Stores the insets on every callback in the subtree but calls onLeave only on the first
     * callback met along each path, after which stopDispatch stays true for deeper views. Example:
     * parent and child both tagged, called with false: the parent gets the insets and onLeave, the
     * child gets the insets only. Siblings of the parent each start from their own false.
     */
    public static void setupAnimationRecursive(
            final View view,
            final InsetsAnimationHolder insetsAnimationHolder,
            final WindowInsetsCompat windowInsetsCompat,
            boolean stopDispatch) {
        final ActionRegistry animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            animationCallback.actions = windowInsetsCompat;
            if (!stopDispatch) {
                animationCallback.onLeave(insetsAnimationHolder);
                stopDispatch = true;
            }
        }
        // Unlike the other walks, recursion continues past a view with a callback, so nested
        // callbacks still receive the insets.
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                setupAnimationRecursive(group.getChildAt(i), insetsAnimationHolder, windowInsetsCompat, stopDispatch);
            }
        }
    }
    
    /**
     * Passes the insets and the list of running animations to the first callback on each branch
     * through transform; views below that callback are skipped.
     */
    public static void dispatchProgress(final View view, final WindowInsetsCompat windowInsetsCompat, final List<InsetsAnimationHolder> list) {
        final ActionRegistry animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            animationCallback.transform(windowInsetsCompat, list);
            return;
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                dispatchProgress(group.getChildAt(i), windowInsetsCompat, list);
            }
        }
    }

    /**
     * Same first-callback-per-branch walk, calling resolve with the holder and the ResourceReader.
     */
    public static void dispatchAnimationStart(final View view, final InsetsAnimationHolder insetsAnimationHolder, final ResourceReader resourceReader) {
        final ActionRegistry animationCallback = getAnimationCallback(view);
        if (animationCallback != null) {
            animationCallback.resolve(insetsAnimationHolder, resourceReader);
            return;
        } else if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                dispatchAnimationStart(group.getChildAt(i), insetsAnimationHolder, resourceReader);
            }
        }
    }
    
    /**
     * The arguments go unchanged to AnimationBase; InsetsAnimationHolder passes its own
     * constructor arguments here.
     */
    public InsetsAnimationCompatImpl(final int n, final Interpolator interpolator, final long n2) {
        super(n, interpolator, n2);
    }
    
    static {
        // A factor of 1.5 makes these curves steeper than the default factor of 1. The path curve
        // has both control points at x 0, so it rises quickly at the start.
        ACCELERATE_INTERPOLATOR = new AccelerateInterpolator(1.5f);
        EMPHASIZED_INTERPOLATOR = new PathInterpolator(0.0f, 1.1f, 0.0f, 1.0f);
        DEFAULT_LISTENER = new DefaultInsetsListener(0);
        DECELERATE_INTERPOLATOR = new DecelerateInterpolator(1.5f);
    }
}
