/*
 * Wraps a WindowInsetsState and supplies default inset queries: most getters return
 * EventArgs.NONE, false or null, and the setters do nothing. getUnwrapped and getRoot hand back
 * the wrapped state, while inset always returns the shared EMPTY state. EMPTY is built once, at
 * class load, from one of four types chosen by SDK_INT thresholds 34, 30 and 29. equals and
 * hashCode are built from the public getters, so a subclass that overrides those getters changes
 * equality too.
 */
package app.ui;

import android.os.Build;
import android.view.View;

import java.util.Objects;

public class InsetsCompat {
    public final WindowInsetsState impl;
    // Shared instance returned by inset()
    public static final WindowInsetsState EMPTY = (Build.VERSION.SDK_INT >= 34 ? new EventDispatchAction() : Build.VERSION.SDK_INT >= 30 ? new ToastMessageHandler() : Build.VERSION.SDK_INT >= 29 ? new Android29Impl() : new BaseImpl()).getRootImpl().impl.getImpl().impl.getRoot().impl.getUnwrapped();

    public InsetsCompat(WindowInsetsState windowInsetsState) {
        this.impl = windowInsetsState;
    }

    public WindowInsetsState getImpl() {
        return impl;
    }

    public void setRootView(View view) {
    }

    public void setVisibility(int visibility) {
    }

    public EventArgs getInsets() {
        return EventArgs.NONE;
    }

    public boolean isConsumed() {
        return false;
    }

    public EventArgs getInsetsIgnoringVisibility(int typeMask) {
        return EventArgs.NONE;
    }

    public void setInsets(EventArgs[] insetsArray) {
    }

    public void setImpl(WindowInsetsState windowInsetsState) {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetsCompat)) {
            return false;
        }
        InsetsCompat other = (InsetsCompat) obj;
        // Compares through the overridable getters, not fields; impl itself is never compared, so
        // wrappers of different states are equal whenever these five values agree.
        return isRound() == other.isRound() && isConsumed() == other.isConsumed() && Objects.equals(getInsets(), other.getInsets()) && Objects.equals(getCaptionBarInsets(), other.getCaptionBarInsets()) && Objects.equals(getDisplayCutout(), other.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        // Hashes the same five values equals compares, so equal objects get equal hash codes.
        return Objects.hash(Boolean.valueOf(isRound()), Boolean.valueOf(isConsumed()), getInsets(), getCaptionBarInsets(), getDisplayCutout());
    }

    public boolean isRound() {
        return false;
    }

    /**
     * Falls back to getInsets(), so overriding getInsets also changes this result.
     */
    public EventArgs getInsetsIgnoringIme() {
        return getInsets();
    }

    public EventArgs getSafeInsets() {
        return getInsets();
    }

    public void setStableInsets(EventArgs insets) {
    }

    public EventArgs getMaxInsets(int typeMask) {
        // bit 8 is the IME type, which has no maximum
        if ((typeMask & 8) != 0) {
            throw new IllegalArgumentException("Unable to query the maximum insets for IME");
        }
        // Any mask without bit 8, including 0, yields NONE.
        return EventArgs.NONE;
    }

    public WindowInsetsState getUnwrapped() {
        return this.impl;
    }

    /**
     * All four offsets are ignored; every call returns the same EMPTY instance.
     */
    public WindowInsetsState inset(int left, int top, int right, int bottom) {
        return EMPTY;
    }

    public WindowInsetsState getRoot() {
        return this.impl;
    }

    /**
     * Null stands for no cutout; equals uses Objects.equals, so two null cutouts match.
     */
    public CutoutInfo getDisplayCutout() {
        return null;
    }

    /**
     * Like getSafeInsets, this simply reuses getInsets().
     */
    public EventArgs getTappableElementInsets() {
        return getInsets();
    }

    public EventArgs getCaptionBarInsets() {
        return EventArgs.NONE;
    }
}
