package app.ui;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleColors {

    public static final int[] STATE_PRESSED = { 16842919 };

    public static final int[] STATE_FOCUSED = { 16842908 };

    public static final int[] STATE_SELECTED_PRESSED = { 16842913, 16842919 };

    public static final int[] STATE_SELECTED = { 16842913 };

    public static final int[] STATE_ENABLED_PRESSED = { 16842910, 16842919 };

    public static final String TAG = RippleColors.class.getSimpleName();

    /**
     * Returns the resolved color for {@code color} with {@code stateList} being set as the state,
     * with its alpha doubled (capped at 255).
     */
    public static int resolveStateColor(ColorStateList color, int[] stateList) {
        // A null list resolves to transparent. Alpha 100 becomes 200, while alpha 200 is capped at
        // 255.
        int resolved = (color != null ? color.getColorForState(stateList, color.getDefaultColor()) : Color.TRANSPARENT);
        int alpha = Color.alpha(resolved);
        return ColorUtils.withAlpha(resolved, Math.min(alpha * 2, 255));
    }

    /**
     * Returns the given color, or a transparent color if it is null. On API 27 and below, warns
     * when the default color is transparent but the enabled-pressed color is not.
     */
    public static ColorStateList ensureOpaqueDefault(ColorStateList color) {
        if (color != null) {
            if ((Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1 && Color.alpha(color.getDefaultColor()) == 0
                    && Color.alpha(color.getColorForState(STATE_ENABLED_PRESSED, 0)) != 0)) {
                // This only logs; the list is still returned unchanged.
                Log.w(TAG,
                        "Use a non-transparent color for the default color as it will be used to finish"
                                + " ripple animations.");
            }
            return color;
        }
        // Null input yields a list that is transparent for every state, so callers never get null.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
