/*
 * Supplies themed drawables. loadDrawableInternal first tries a per-context cache of weakly held
 * constant states or a few hand-built layer drawables, then falls back to ContextHelper. It then
 * tints the result and passes it to TintModeParser.fixDrawable. Tinting first asks getTintList,
 * which caches ColorStateLists per context and resource id; otherwise it applies color filters
 * chosen by resource id. Every custom branch depends on hooks being set. Cache maps are touched
 * under the instance lock, while the shared filter cache uses the class lock.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

import androidx.appcompat.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class DrawableManager {
    public static final PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    /**
     * When null, loadDrawable builds nothing itself, getTintList finds nothing, and tintDrawable
     * returns the drawable unchanged, or null when failIfNotKnown is set.
     */
    public DrawableDelegate hooks;
    /**
     * Created lazily by getTintList; keys are Contexts held weakly, values map resource id to
     * ColorStateList.
     */
    public WeakHashMap tintLists;
    /**
     * Scratch value reused by each loadDrawable call instead of allocating one per lookup; its
     * contents only hold until the next call.
     */
    public TypedValue tmpValue;
    /**
     * Set before the test load so the nested getDrawable call skips the check; cleared again if
     * the check fails.
     */
    public boolean vectorCheckDone;
    public static DrawableManager instance;
    /**
     * Shared across instances and accessed here only under the class lock of
     * getPorterDuffColorFilter.
     */
    public static final IndexedPlaceholder filterCache = new IndexedPlaceholder(6);
    /**
     * Per-context DrawableCache of weak references to ConstantState, keyed by the value built in
     * loadDrawable; a Context no longer referenced elsewhere drops its whole cache.
     */
    public final WeakHashMap drawableCaches = new WeakHashMap(0);

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            instance = new DrawableManager();
        }
        return instance;
    }

    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        IndexedPlaceholder cache = filterCache;
        // cache key combines the color and the blend mode
        int colorHash = (31 + color) * 31;
        PorterDuffColorFilter filter = (PorterDuffColorFilter) cache.get(mode.hashCode() + colorHash);
        if (filter == null) {
            filter = new PorterDuffColorFilter(color, mode);
            cache.put(mode.hashCode() + colorHash, filter);
        }
        return filter;
    }

    /**
     * Returns a drawable from the per-context cache or one of four hand-built layer drawables, or
     * null so the caller falls back to normal resource loading.
     */
    public final Drawable loadDrawable(Context context, int resId) {
        if (this.tmpValue == null) {
            this.tmpValue = new TypedValue();
        }
        TypedValue typedValue = this.tmpValue;
        // resolveRefs is true, so a reference to another resource is followed and the key
        // describes the final resource.
        context.getResources().getValue(resId, typedValue, true);
        // cache key built from the asset cookie and the resource data
        long key = (long) typedValue.assetCookie << 32 | typedValue.data;
        Drawable drawable;
        synchronized (this) {
            DrawableCache drawableCache = (DrawableCache) this.drawableCaches.get(context);
            drawable = null;
            if (drawableCache != null) {
                Reference reference = (WeakReference) drawableCache.get(key);
                if (reference != null) {
                    Drawable.ConstantState constantState = (Drawable.ConstantState) reference.get();
                    if (constantState != null) {
                        // A cache hit yields a new Drawable object built against this context's
                        // resources from the shared constant state.
                        drawable = constantState.newDrawable(context.getResources());
                    } else {
                        // The constant state was collected, so the stale entry is dropped and the
                        // drawable is rebuilt below.
                        drawableCache.remove(key);
                    }
                }
            }
        }
        if (drawable != null) {
            return drawable;
        }
        DrawableDelegate drawableDelegate = this.hooks;
        Drawable created = null;
        if (drawableDelegate != null) {
            // Only these four ids are built here; any other id leaves created null.
            if (resId == R.drawable.abc_cab_background_top_material) {
                // Each layer goes through getDrawable and thus loadDrawableInternal, so layers are
                // cached and tinted on their own.
                created = new LayerDrawable(new Drawable[]{getDrawable(context, R.drawable.abc_cab_background_internal_bg), getDrawable(context, R.drawable.abc_cab_background_top_mtrl_alpha)});
            } else if (resId == R.drawable.abc_ratingbar_material) {
                created = DrawableDelegate.createRatingBarDrawable(this, context, R.dimen.abc_star_big);
            } else if (resId == R.drawable.abc_ratingbar_indicator_material) {
                created = DrawableDelegate.createRatingBarDrawable(this, context, R.dimen.abc_star_medium);
            } else if (resId == R.drawable.abc_ratingbar_small_material) {
                created = DrawableDelegate.createRatingBarDrawable(this, context, R.dimen.abc_star_small);
            }
        }
        if (created != null) {
            // Copies the resource's configuration mask so the drawable reports which configuration
            // changes invalidate it.
            created.setChangingConfigurations(typedValue.changingConfigurations);
            synchronized (this) {
                // Drawables without a constant state are returned but not cached.
                Drawable.ConstantState constantState = created.getConstantState();
                if (constantState != null) {
                    DrawableCache drawableCache = (DrawableCache) this.drawableCaches.get(context);
                    if (drawableCache == null) {
                        drawableCache = new DrawableCache();
                        this.drawableCaches.put(context, drawableCache);
                    }
                    // Only a weak reference is stored, so the cache alone never keeps a constant
                    // state alive.
                    drawableCache.put(key, new WeakReference<>(constantState));
                }
            }
            return created;
        }
        return created;
    }

    /**
     * Cache hits return directly; on a miss the delegate is asked and only non-null lists are
     * stored, so ids without a tint list query the delegate again on every call.
     */
    public final synchronized ColorStateList getTintList(Context context, int resId) {
        WeakHashMap weakHashMap = this.tintLists;
        ColorStateList created = null;
        TintListCache tintListCache;
        ColorStateList colorStateList;
        if (weakHashMap != null && (tintListCache = (TintListCache) weakHashMap.get(context)) != null) {
            colorStateList = (ColorStateList) tintListCache.get(resId);
        } else {
            colorStateList = null;
        }
        if (colorStateList == null) {
            DrawableDelegate drawableDelegate = this.hooks;
            if (drawableDelegate != null) {
                created = drawableDelegate.getTintListForDrawable(context, resId);
            }
            if (created != null) {
                if (this.tintLists == null) {
                    this.tintLists = new WeakHashMap<>();
                }
                TintListCache newCache = (TintListCache) this.tintLists.get(context);
                if (newCache == null) {
                    newCache = new TintListCache();
                    this.tintLists.put(context, newCache);
                }
                newCache.put(resId, created);
            }
            colorStateList = created;
        }
        return colorStateList;
    }

    /**
     * Applies, by precedence, a tint list, per-layer filters for seek and rating bars, or one
     * color filter chosen by id; with failIfNotKnown it returns null when none applies.
     */
    public final Drawable tintDrawable(Context context, int resId, boolean failIfNotKnown, Drawable drawable) {
        ColorStateList tintList = getTintList(context, resId);
        PorterDuff.Mode mode = null;
        if (tintList != null) {
            // mutate() gives this drawable its own state so the tint does not spread to other
            // drawables sharing the same constant state.
            Drawable mutate = drawable.mutate();
            mutate.setTintList(tintList);
            // The switch thumb blends its tint with MULTIPLY; every other id keeps the drawable's
            // current tint mode.
            if (this.hooks != null && resId == R.drawable.abc_switch_thumb_material) {
                mode = PorterDuff.Mode.MULTIPLY;
            }
            if (mode != null) {
                mutate.setTintMode(mode);
            }
            return mutate;
        }
        if (this.hooks != null) {
            if (resId == R.drawable.abc_seekbar_track_material) {
                // The cast requires the track to be a LayerDrawable; background and secondary
                // progress take colorControlNormal, progress takes colorControlActivated.
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                int colorControlNormal = R.attr.colorControlNormal;
                int normalColor = ThemeUtils.getThemeAttrColor(context, colorControlNormal);
                PorterDuff.Mode filterMode = ResourceManager.COLOR_FILTER_MODE;
                DrawableDelegate.applyColorFilter(background, normalColor, filterMode);
                DrawableDelegate.applyColorFilter(layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress), ThemeUtils.getThemeAttrColor(context, colorControlNormal), filterMode);
                DrawableDelegate.applyColorFilter(layerDrawable.findDrawableByLayerId(android.R.id.progress), ThemeUtils.getThemeAttrColor(context, R.attr.colorControlActivated), filterMode);
                return drawable;
            }
            if (resId == R.drawable.abc_ratingbar_material || resId == R.drawable.abc_ratingbar_indicator_material
                    || resId == R.drawable.abc_ratingbar_small_material) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                Drawable background = layerDrawable.findDrawableByLayerId(android.R.id.background);
                // Rating bars color the background with the disabled variant of colorControlNormal
                // and both progress layers with colorControlActivated.
                int disabledColor = ThemeUtils.getDisabledThemeAttrColor(context, R.attr.colorControlNormal);
                PorterDuff.Mode filterMode = ResourceManager.COLOR_FILTER_MODE;
                DrawableDelegate.applyColorFilter(background, disabledColor, filterMode);
                Drawable secondaryProgress = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
                int colorControlActivated = R.attr.colorControlActivated;
                DrawableDelegate.applyColorFilter(secondaryProgress, ThemeUtils.getThemeAttrColor(context, colorControlActivated), filterMode);
                DrawableDelegate.applyColorFilter(layerDrawable.findDrawableByLayerId(android.R.id.progress), ThemeUtils.getThemeAttrColor(context, colorControlActivated), filterMode);
                return drawable;
            }
        }
        DrawableDelegate drawableDelegate = this.hooks;
        boolean colorFiltered = false;
        if (drawableDelegate != null) {
            PorterDuff.Mode filterMode = ResourceManager.COLOR_FILTER_MODE;
            int colorAttr;
            boolean shouldFilter;
            int alpha;
            // Checked in this order, so the first matching array wins; alpha -1 means the
            // drawable's alpha is left as is.
            if (DrawableDelegate.arrayContains((int[]) drawableDelegate.colorControlNormalIds, resId)) {
                colorAttr = R.attr.colorControlNormal;
                shouldFilter = true;
                alpha = -1;
            } else if (DrawableDelegate.arrayContains((int[]) drawableDelegate.colorControlActivatedIds, resId)) {
                colorAttr = R.attr.colorControlActivated;
                shouldFilter = true;
                alpha = -1;
            } else if (DrawableDelegate.arrayContains((int[]) drawableDelegate.colorMultiplyIds, resId)) {
                filterMode = PorterDuff.Mode.MULTIPLY;
                colorAttr = android.R.attr.colorBackground;
                shouldFilter = true;
                alpha = -1;
            } else if (resId == R.drawable.abc_list_divider_mtrl_alpha) {
                // 40.8 rounds to 41 out of 255, about 16% opacity for the divider.
                alpha = Math.round(40.8F);
                colorAttr = android.R.attr.colorForeground;
                shouldFilter = true;
            } else {
                // The dialog background takes colorBackground with the default filter mode; any
                // other id stays unfiltered.
                if (resId != R.drawable.abc_dialog_material_background) {
                    colorAttr = 0;
                    shouldFilter = false;
                } else {
                    colorAttr = android.R.attr.colorBackground;
                    shouldFilter = true;
                }
                alpha = -1;
            }
            if (shouldFilter) {
                Drawable mutate = drawable.mutate();
                mutate.setColorFilter(ResourceManager.getColorFilter(ThemeUtils.getThemeAttrColor(context, colorAttr), filterMode));
                if (alpha != -1) {
                    mutate.setAlpha(alpha);
                }
                colorFiltered = true;
            }
        }
        // Only this last branch sets colorFiltered, because the earlier branches have already
        // returned.
        if (!colorFiltered && failIfNotKnown) {
            return null;
        }
        return drawable;
    }

    /**
     * failIfNotKnown is false, so a loaded drawable is returned even when no tint rule matches.
     */
    public final synchronized Drawable getDrawable(Context context, int resId) {
        return loadDrawableInternal(context, resId, false);
    }

    public final synchronized Drawable loadDrawableInternal(Context context, int resId, boolean failIfNotKnown) {
        // The flag is set before the nested getDrawable call so that call skips this block instead
        // of recursing; the instance lock is reentrant, so the nested call does not block.
        if (!this.vectorCheckDone) {
            this.vectorCheckDone = true;
            Drawable testDrawable = getDrawable(context, androidx.appcompat.resources.R.drawable.abc_vector_test);
            // Passes when the test resource inflates as VectorDrawableCompat or as the platform
            // VectorDrawable class; null or anything else throws.
            if (testDrawable == null || !(testDrawable instanceof VectorDrawableCompat)
                    && !"android.graphics.drawable.VectorDrawable".equals(testDrawable.getClass().getName())) {
                // Clearing the flag makes the next call run the check, and throw, again.
                this.vectorCheckDone = false;
                throw new IllegalStateException("This app has been built with an incorrect configuration. Please configure your build for VectorDrawableCompat.");
            }
        }
        // Order matters: cache and hand-built path first, ContextHelper for everything else, then
        // tinting, with fixDrawable applied last to the final drawable.
        Drawable drawable = loadDrawable(context, resId);
        if (drawable == null) {
            drawable = ContextHelper.getDrawable(context, resId);
        }
        if (drawable != null) {
            drawable = tintDrawable(context, resId, failIfNotKnown, drawable);
        }
        if (drawable != null) {
            TintModeParser.fixDrawable(drawable);
        }
        return drawable;
    }
}
