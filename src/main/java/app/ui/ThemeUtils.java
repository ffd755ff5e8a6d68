/*
 * Theme attribute helpers: checking that a context carries the AppCompat theme, and resolving one
 * color attribute as a plain color, a ColorStateList or a disabled color. The single-attribute
 * lookups reuse one shared one-element array for the attribute id, and getDisabledColor keeps one
 * TypedValue per thread.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.R;

public abstract class ThemeUtils {
    /**
     * Holds one TypedValue per thread for getDisabledColor, created on first use.
     */
    public static final ThreadLocal threadLocal = new ThreadLocal();
    public static final int[] DISABLED_STATE_SET = {-16842910};
    public static final int[] FOCUSED_STATE_SET = {android.R.attr.state_focused};
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE_SET = new int[0];
    /**
     * Shared scratch array: each lookup writes its attribute into slot 0 just before
     * obtainStyledAttributes.
     */
    public static final int[] TMP_ARRAY = new int[1];

    public static void checkAppCompatTheme(View view, Context context) {
        // Only logs an error when windowActionBar has no value; it never throws, so the caller
        // carries on with any theme.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!obtainStyledAttributes.hasValue(R.styleable.AppCompatTheme_windowActionBar)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if the check throws.
            obtainStyledAttributes.recycle();
        }
    }

    public static int resolveColor(Context context, int attr) {
        int[] iArr = TMP_ARRAY;
        iArr[0] = attr;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // Returns 0 when the attribute is absent or resolves to no color.
            return obtainStyledAttributes.getColor(0, 0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static int getDisabledColor(Context context, int attr) {
        TypedValue typedValue;
        ColorStateList colorStateList = getColorStateList(context, attr);
        // A stateful list is asked for the disabled state and falls back to its default color; a
        // stateless or missing list falls through to the alpha calculation below.
        if (colorStateList != null && colorStateList.isStateful()) {
            return colorStateList.getColorForState(DISABLED_STATE_SET, colorStateList.getDefaultColor());
        }
        ThreadLocal local = threadLocal;
        TypedValue cachedValue = (TypedValue) local.get();
        if (cachedValue == null) {
            TypedValue newValue = new TypedValue();
            local.set(newValue);
            typedValue = newValue;
        } else {
            typedValue = cachedValue;
        }
        // The disabled color is the attribute's color with its alpha scaled by the theme's
        // disabledAlpha; for example, alpha 255 with disabledAlpha 0.5 gives round(127.5) = 128.
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        float f = typedValue.getFloat();
        int resolveColor = resolveColor(context, attr);
        return ColorUtils.withAlpha(resolveColor, Math.round(Color.alpha(resolveColor) * f));
    }

    public static ColorStateList getColorStateList(Context context, int attr) {
        int[] iArr = TMP_ARRAY;
        iArr[0] = attr;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // First tries the attribute as a resource id loaded through
            // PermissionChecker.getColorStateList; if the id is 0 or that call returns null, it
            // falls back to the TypedArray's own getColorStateList.
            if (obtainStyledAttributes.hasValue(0)) {
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList colorStateList = PermissionChecker.getColorStateList(context, resourceId);
                    if (colorStateList != null) {
                        return colorStateList;
                    }
                }
            }
            return obtainStyledAttributes.getColorStateList(0);
        } finally {
            obtainStyledAttributes.recycle();
        }
    }
}
