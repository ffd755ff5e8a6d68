/*
 * Constant state that passes theme and configuration queries to another ConstantState. For each
 * newDrawable variant it builds a fresh TintAware wrapper around a drawable made by the wrapped
 * state. The inner drawable's callback is set to the wrapper's callback, so that drawable's
 * invalidation and scheduling requests go through the wrapper.
 */
package app.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState wrappedState;

    public WrappedConstantState(Drawable.ConstantState constantState) {
        this.wrappedState = constantState;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final boolean canApplyTheme() {
        return this.wrappedState.canApplyTheme();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final int getChangingConfigurations() {
        return this.wrappedState.getChangingConfigurations();
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable() {
        // The wrapper is created empty with (null, 0) and gets its inner drawable afterwards; the
        // callback can only be attached once that drawable exists.
        TintAware drawableWrapperVs = new TintAware(null, 0);
        drawableWrapperVs.drawable = this.wrappedState.newDrawable();
        drawableWrapperVs.drawable.setCallback(drawableWrapperVs.callback);
        return drawableWrapperVs;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources) {
        TintAware drawableWrapperVs = new TintAware(null, 0);
        drawableWrapperVs.drawable = this.wrappedState.newDrawable(resources);
        drawableWrapperVs.drawable.setCallback(drawableWrapperVs.callback);
        return drawableWrapperVs;
    }

    @Override // android.graphics.drawable.Drawable.ConstantState
    public final Drawable newDrawable(Resources resources, Resources.Theme theme) {
        TintAware drawableWrapperVs = new TintAware(null, 0);
        // The three newDrawable overloads differ only in which wrapped factory they call, and they
        // pass resources and theme through unchanged.
        drawableWrapperVs.drawable = this.wrappedState.newDrawable(resources, theme);
        drawableWrapperVs.drawable.setCallback(drawableWrapperVs.callback);
        return drawableWrapperVs;
    }
}
