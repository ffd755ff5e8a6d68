/*
 * Keeps the background tint state for one view: an internal tint looked up from the background
 * resource id through ResourceManager, and an explicit tint set by the caller. applyBackgroundTint
 * decides which tint reaches the current background drawable. When an internal tint exists, a tint
 * list or mode read from the view through ViewUtils wins; otherwise the explicit tint beats the
 * internal one. Each setter ends with applyBackgroundTint, so a change shows at once.
 * loadFromAttributes seeds this state from XML.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewBackgroundHelper {

    /**
     * Explicit tint from setBackgroundTintList or setBackgroundTintMode; it is the only tint the
     * getters report.
     */
    public TintInfo backgroundTint;
    public final View view;
    /**
     * -1 means no background resource is known.
     */
    public int backgroundResId = -1;
    /**
     * Tint derived from the background resource; null when that resource has none.
     */
    public TintInfo internalBackgroundTint;
    /**
     * Scratch object reused on each apply to avoid allocation.
     */
    public TintInfo tmpInfo;
    public final ResourceManager tintManager;

    public ViewBackgroundHelper(View view) {
        this.view = view;
        this.tintManager = ResourceManager.getInstance();
    }

    public final void applyBackgroundTint() {
        Drawable background = this.view.getBackground();
        if (background != null) {
            if (this.internalBackgroundTint != null) {
                if (this.tmpInfo == null) {
                    this.tmpInfo = new TintInfo();
                }
                TintInfo tintInfo = this.tmpInfo;
                // Cleared first so a list or mode found on an earlier call cannot carry over.
                tintInfo.mTintList = null;
                tintInfo.mHasTintList = false;
                tintInfo.mTintMode = null;
                tintInfo.mHasTintMode = false;
                // the map is read but its value is not used
                WeakHashMap map = ViewCompatHelper.viewMap;
                ColorStateList tintList = ViewUtils.getBackgroundTintListCompat(this.view);
                if (tintList != null) {
                    tintInfo.mHasTintList = true;
                    tintInfo.mTintList = tintList;
                }

                PorterDuff.Mode mode = ViewUtils.getBackgroundTintModeCompat(this.view);
                if (mode != null) {
                    tintInfo.mHasTintMode = true;
                    tintInfo.mTintMode = mode;
                }

                // A tint found on the view wins, and the method returns before the explicit and
                // internal tints are tried.
                if (tintInfo.mHasTintList || tintInfo.mHasTintMode) {
                    ResourceManager.tintDrawable(background, tintInfo, this.view.getDrawableState());
                    return;
                }
            }

            if (this.backgroundTint != null) {
                ResourceManager.tintDrawable(background, this.backgroundTint, this.view.getDrawableState());
                return;
            }
            // Reached only when no explicit tint is set.
            if (this.internalBackgroundTint != null) {
                ResourceManager.tintDrawable(background, this.internalBackgroundTint, this.view.getDrawableState());
            }

        }
    }

    /**
     * A null manager gives a null tint list, which clears the internal tint; the lookup is
     * synchronized on the shared manager.
     */
    public final void setBackgroundResId(int resId) {
        this.backgroundResId = resId;
        ResourceManager manager = this.tintManager;
        ColorStateList tintList;
        if (manager != null) {
            Context context = this.view.getContext();
            synchronized (manager) {
                tintList = manager.internalManager.getTintList(context, resId);
            }
        } else {
            tintList = null;
        }
        this.setInternalBackgroundTint(tintList);
        this.applyBackgroundTint();
    }

    /**
     * A non-null list reuses the existing TintInfo and changes only its list, keeping any earlier
     * mode; null drops the internal tint entirely.
     */
    public final void setInternalBackgroundTint(ColorStateList tintList) {
        if (tintList != null) {
            if (this.internalBackgroundTint == null) {
                this.internalBackgroundTint = new TintInfo();
            }

            TintInfo tintInfo = this.internalBackgroundTint;
            tintInfo.mTintList = tintList;
            tintInfo.mHasTintList = true;
        } else {
            this.internalBackgroundTint = null;
        }

        this.applyBackgroundTint();
    }

    public final PorterDuff.Mode getBackgroundTintMode() {
        // Returns null until an explicit tint has been set, even when an internal tint is active.
        return this.backgroundTint != null ? this.backgroundTint.mTintMode : null;
    }

    public final ColorStateList getBackgroundTintList() {
        return this.backgroundTint != null ? this.backgroundTint.mTintList : null;
    }

    public final void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = this.view.getContext();
        int[] styleable = androidx.appcompat.R.styleable.ViewBackgroundHelper;
        Cache attributes = Cache.obtainStyledAttributes(defStyleAttr, 0, context, attrs, styleable);
        TypedArray array = (TypedArray) attributes.typedArray;
        View targetView = this.view;
        // Saves the attribute data for the view before any attribute is read.
        ViewCompatHelper.saveAttributeDataForStyleable(targetView, targetView.getContext(), styleable, attrs, array, defStyleAttr);

        try {
            int index = androidx.appcompat.R.styleable.ViewBackgroundHelper_android_background;
            if (array.hasValue(index)) {
                // getResourceId returns -1 when the background value is not a resource reference.
                this.backgroundResId = array.getResourceId(index, -1);
                ResourceManager manager = this.tintManager;
                Context viewContext = this.view.getContext();
                int resId = this.backgroundResId;
                ColorStateList tintList;
                synchronized (manager) {
                    tintList = manager.internalManager.getTintList(viewContext, resId);
                }
                // Unlike setBackgroundResId, a null lookup here leaves any existing internal tint
                // unchanged.
                if (tintList != null) {
                    this.setInternalBackgroundTint(tintList);
                }
            }

            index = androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTint;
            if (array.hasValue(index)) {
                // The XML tint is stored on the view, where applyBackgroundTint later reads it
                // back as the view's own tint.
                ViewUtils.setBackgroundTintListCompat(this.view, attributes.getColorStateList(index));
            }

            index = androidx.appcompat.R.styleable.ViewBackgroundHelper_backgroundTintMode;
            if (array.hasValue(index)) {
                // The raw enum int, default -1, is parsed with null as the fallback mode.
                ViewUtils.setBackgroundTintModeCompat(this.view, TintModeParser.parseTintMode(array.getInt(index, -1), null));
            }
        } finally {
            // Recycled in finally so the styled attributes are released even if a read throws.
            attributes.recycle();
        }

    }

    /**
     * Clears the resource id and the internal tint; the explicit tint is kept.
     */
    public final void resetBackground() {
        this.backgroundResId = -1;
        this.setInternalBackgroundTint(null);
        this.applyBackgroundTint();
    }

    public final void setBackgroundTintList(ColorStateList tintList) {
        if (this.backgroundTint == null) {
            this.backgroundTint = new TintInfo();
        }

        TintInfo wrappedDrawables = this.backgroundTint;
        wrappedDrawables.mTintList = tintList;
        // The flag is set even when tintList is null, so the explicit tint still takes precedence
        // over the internal one.
        wrappedDrawables.mHasTintList = true;
        this.applyBackgroundTint();
    }

    public final void setBackgroundTintMode(PorterDuff.Mode mode) {
        if (this.backgroundTint == null) {
            this.backgroundTint = new TintInfo();
        }

        TintInfo wrappedDrawables = this.backgroundTint;
        wrappedDrawables.mTintMode = mode;
        wrappedDrawables.mHasTintMode = true;
        this.applyBackgroundTint();
    }
}
