/*
 * Emulates window-insets animations from plain inset dispatches. Each call compares the new insets
 * with those saved from the previous call and finds the inset types that grew or shrank. When any
 * did, it builds an animation holder and a 0-to-1 ValueAnimator whose listeners carry the view
 * tree from the old insets to the new. lastInsets is the only state kept between calls; it is
 * replaced on every path except when the registered callback already matches. Every path ends by
 * dispatching the insets to the view as usual.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.Interpolator;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsAnimationListener implements View.OnApplyWindowInsetsListener {
    /**
     * Insets from the previous call, the starting side of each comparison; null until some insets
     * are available.
     */
    public ActionContext lastInsets;
    public final ActionRegistry callback;

    public WindowInsetsAnimationListener(View view, ActionRegistry actionRegistry) {
        this.callback = actionRegistry;
        WeakHashMap weakHashMap = ViewCompatHelper2.viewMap;
        ActionContext build = ViewCompatUtils.getRootWindowInsetsCompat(view);
        // When root insets exist, they are rebuilt with the builder for SDK level 34, 30, 29 or
        // older, and the result becomes the starting baseline.
        if (build != null) {
            int i = Build.VERSION.SDK_INT;
            build = (i >= 34 ? new EventDispatchAction(build) : i >= 30 ? new ToastMessageHandler(build) : i >= 29 ? new InsetsImplApi29(build) : new InsetsImplBase(build)).build();
        }
        this.lastInsets = build;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Before the first layout there is nothing to animate, so the insets are only recorded and
        // dispatched.
        if (!view.isLaidOut()) {
            this.lastInsets = ActionContext.from(view, windowInsets);
            return InsetsAnimationCompatImpl.dispatchApplyWindowInsets(view, windowInsets);
        }
        ActionContext from = ActionContext.from(view, windowInsets);
        InsetsCompat insetsCompat = from.insets;
        // Falls back to the root insets if none were captured at construction; if there are still
        // none, the current insets become the baseline with no animation.
        if (this.lastInsets == null) {
            WeakHashMap weakHashMap = ViewCompatHelper2.viewMap;
            this.lastInsets = ViewCompatUtils.getRootWindowInsetsCompat(view);
        }
        if (this.lastInsets == null) {
            this.lastInsets = from;
            return InsetsAnimationCompatImpl.dispatchApplyWindowInsets(view, windowInsets);
        }
        ActionRegistry animationCallback = InsetsAnimationCompatImpl.getAnimationCallback(view);
        // When the view's animation callback already holds these same insets, they pass straight
        // through and lastInsets stays as it was.
        if (animationCallback != null && Objects.equals(animationCallback.actions, from)) {
            return InsetsAnimationCompatImpl.dispatchApplyWindowInsets(view, windowInsets);
        }
        int[] iArr = new int[1];
        int[] iArr2 = new int[1];
        ActionContext actionContext = this.lastInsets;
        // Checks each single-bit type from 1 to 512, ten in all. A type counts only when all four
        // sides moved the same way: equal sides make both tests true, and mixed sides make both
        // false, so neither case is recorded. For type 8, old bottom 0 and new bottom 800 make the
        // first test false and the second true, so 8 joins the growing set.
        for (int i3 = 1; i3 <= 512; i3 <<= 1) {
            EventArgs insetsIgnoringVisibility = insetsCompat.getInsetsIgnoringVisibility(i3);
            EventArgs insetsIgnoringVisibility2 = actionContext.insets.getInsetsIgnoringVisibility(i3);
            boolean z = insetsIgnoringVisibility.left <= insetsIgnoringVisibility2.left && insetsIgnoringVisibility.bottom <= insetsIgnoringVisibility2.bottom && insetsIgnoringVisibility.right <= insetsIgnoringVisibility2.right && insetsIgnoringVisibility.top <= insetsIgnoringVisibility2.top;
            if (z != (insetsIgnoringVisibility.left >= insetsIgnoringVisibility2.left && insetsIgnoringVisibility.bottom >= insetsIgnoringVisibility2.bottom && insetsIgnoringVisibility.right >= insetsIgnoringVisibility2.right && insetsIgnoringVisibility.top >= insetsIgnoringVisibility2.top)) {
                // types whose insets grew are showing, the rest are hiding
                if (z) {
                    iArr2[0] = iArr2[0] | i3;
                } else {
                    iArr[0] = i3 | iArr[0];
                }
            }
        }
        int i4 = iArr[0] | iArr2[0];
        // No type changed, so only the baseline moves.
        if (i4 == 0) {
            this.lastInsets = from;
            return InsetsAnimationCompatImpl.dispatchApplyWindowInsets(view, windowInsets);
        }
        ActionContext actionContext2 = this.lastInsets;
        // Showing type 8 comes first, then hiding 8, then showing or hiding any type in mask 519;
        // otherwise no interpolator is used.
        Interpolator interpolator = (iArr[0] & 8) != 0 ? InsetsAnimationCompatImpl.SHOW_IME_INTERPOLATOR
                : (iArr2[0] & 8) != 0 ? InsetsAnimationCompatImpl.HIDE_IME_INTERPOLATOR
                : (iArr[0] & 519) != 0 ? InsetsAnimationCompatImpl.DECELERATE_INTERPOLATOR
                : (iArr2[0] & 519) != 0 ? InsetsAnimationCompatImpl.ACCELERATE_INTERPOLATOR : null;
        // Any change involving type 8 runs 160 ms, and everything else runs 250 ms.
        InsetsAnimationHolder insetsAnimationHolder = new InsetsAnimationHolder(i4, interpolator, (i4 & 8) != 0 ? 160L : 250L);
        insetsAnimationHolder.impl.setFraction(0.0f);
        ValueAnimator duration = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(insetsAnimationHolder.impl.getDurationMillis());
        EventArgs insetsIgnoringVisibility3 = insetsCompat.getInsetsIgnoringVisibility(i4);
        EventArgs insetsIgnoringVisibility4 = actionContext2.insets.getInsetsIgnoringVisibility(i4);
        // The bounds hold, for each side, the smaller and the larger inset across old and new for
        // all changed types together. Old bottom 0 and new bottom 800 give lower 0 and upper 800.
        EventArgs of = EventArgs.of(Math.min(insetsIgnoringVisibility3.left, insetsIgnoringVisibility4.left), Math.min(insetsIgnoringVisibility3.top, insetsIgnoringVisibility4.top), Math.min(insetsIgnoringVisibility3.right, insetsIgnoringVisibility4.right), Math.min(insetsIgnoringVisibility3.bottom, insetsIgnoringVisibility4.bottom));
        EventArgs of2 = EventArgs.of(Math.max(insetsIgnoringVisibility3.left, insetsIgnoringVisibility4.left), Math.max(insetsIgnoringVisibility3.top, insetsIgnoringVisibility4.top), Math.max(insetsIgnoringVisibility3.right, insetsIgnoringVisibility4.right), Math.max(insetsIgnoringVisibility3.bottom, insetsIgnoringVisibility4.bottom));
        ResourceReader bounds = new ResourceReader(2, of, of2);
        // The holder starts at fraction 0 and is set up on the view tree with the new insets
        // before the animator's listeners are attached. The animator goes to a one-shot pre-draw
        // callback with the bounds and is not started in this method.
        InsetsAnimationCompatImpl.setupAnimationRecursive(view, insetsAnimationHolder, from, false);
        duration.addUpdateListener(new AnimationUpdateListener(insetsAnimationHolder, from, actionContext2, i4, view));
        duration.addListener(new AnimationEndListener(4, insetsAnimationHolder, view));
        OneShotPreDrawHelper.register(view, new BackgroundTask(view, insetsAnimationHolder, bounds, duration));
        // The new insets become the baseline for the next call, even while this animation runs.
        this.lastInsets = from;
        return InsetsAnimationCompatImpl.dispatchApplyWindowInsets(view, windowInsets);
    }
}
