/*
 * Wraps Typeface.create with an explicit weight and italic flag, a call available from API 28.
 */
package app.ui;

import android.graphics.Typeface;

public abstract class TypefaceHelper {
    public static Typeface createTypeface(Typeface typeface, int i, boolean z) {
        return Typeface.create(typeface, i, z);
    }
}
