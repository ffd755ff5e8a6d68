/*
 * Static wrappers that forward to two View methods: reading the accessibility delegate and saving
 * styleable attribute data.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public abstract class ViewUtils2 {
    public static View.AccessibilityDelegate getViewAccessibilityDelegate(View view) {
        return view.getAccessibilityDelegate();
    }

    /**
     * Forwards every argument unchanged; View.saveAttributeDataForStyleable exists only from
     * Android API level 29.
     */
    public static void saveAttributeData(View view, Context context, int[] styleable, AttributeSet attrs, TypedArray typedArray, int defStyleAttr, int defStyleRes) {
        view.saveAttributeDataForStyleable(context, styleable, attrs, typedArray, defStyleAttr, defStyleRes);
    }
}
