/*
 * Process-wide singleton that loads drawables and applies tint color filters, delegating to a
 * shared DrawableManager. The instance is created lazily under the class lock; at that point it
 * takes DrawableManager's instance and installs a DrawableDelegate as its hooks, and later
 * getDrawable calls go through that manager. tintDrawable works on a given drawable and needs no
 * instance.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

public final class ResourceManager {
    public static ResourceManager INSTANCE;
    public static final PorterDuff.Mode COLOR_FILTER_MODE = PorterDuff.Mode.SRC_IN;
    public DrawableManager inflateDelegate;

    /**
     * Synchronized on the class, as is ensureInstance, so concurrent first calls build a single
     * instance.
     */
    public static synchronized ResourceManager getInstance() {
        if (INSTANCE == null) {
            ensureInstance();
        }
        return ResourceManager.INSTANCE;
    }

    public static synchronized PorterDuffColorFilter getColorFilter(int color, PorterDuff.Mode dimen) {
        return DrawableManager.getColorFilter(color, dimen);
    }

    public static synchronized void ensureInstance() {
        if (INSTANCE == null) {
            ResourceManager ResourceManager1 = new ResourceManager();
            INSTANCE = ResourceManager1;
            ResourceManager1.inflateDelegate = DrawableManager.getInstance();
            DrawableManager manager = INSTANCE.inflateDelegate;
            DrawableDelegate hooks = new DrawableDelegate(1);
            // The hooks field is written under the manager's own lock, which is separate from the
            // class lock held here.
            synchronized (manager) {
                manager.hooks = hooks;
            }
        }
    }

    public static void tintDrawable(Drawable drawable, TintInfo rawImageView, int[] stateList) {
        PorterDuff.Mode mode = DrawableManager.tintMode;
        int[] arr = drawable.getState();
        // If mutate returns a different object, tinting would not reach the drawable the caller
        // holds, so the method logs and leaves it untouched.
        if (drawable.mutate() != drawable) {
            Log.d("ResourceManagerInternal", "Mutated drawable is not the same instance as the input.");
            return;
        }
        // Setting an empty state and then the saved state again forces a stateful LayerDrawable to
        // apply the state to its layers anew.
        if (drawable instanceof LayerDrawable && drawable.isStateful()) {
            drawable.setState(new int[0]);
            drawable.setState(arr);
        }
        boolean update = rawImageView.hasTintList;
        // With neither a tint list nor a tint mode, any existing color filter is removed and
        // nothing else is done.
        if (!update && !rawImageView.hasTintMode) {
            drawable.clearColorFilter();
            return;
        }
        PorterDuffColorFilter porterDuffColorFilter = null;
        ColorStateList color = update ? rawImageView.tintList : null;
        // Example: a tint list with hasTintMode false uses DrawableManager.tintMode, while a mode
        // with no list leaves color null, so the filter stays null and setColorFilter(null) clears
        // it.
        mode = rawImageView.hasTintMode ? rawImageView.tintMode : DrawableManager.tintMode;
        if ((color != null) && (mode != null)) {
            // The color is looked up for the given state array, falling back to 0 when the list
            // has no match.
            porterDuffColorFilter = DrawableManager.getColorFilter(color.getColorForState(stateList, 0), mode);
        }
        drawable.setColorFilter(porterDuffColorFilter);
    }

    public final synchronized Drawable getDrawable(Context context, int value) {
        return this.inflateDelegate.getDrawable(context, value);
    }
}
