/*
 * Abstract helper whose subclasses supply configureBuilder to adjust a StaticLayout.Builder for a
 * TextView.
 */
package app.ui;

import android.text.StaticLayout;
import android.widget.TextView;

public abstract class TextLayoutHelper {
    public boolean isHorizontallyScrolling(TextView textView) {
        // Reads getHorizontallyScrolling reflectively, passing Boolean.FALSE as the third argument
        // to ReflectionHelper.
        return ((Boolean)ReflectionHelper.invokeMethod("getHorizontallyScrolling", textView, Boolean.FALSE)).booleanValue();
    }

    public abstract void configureBuilder(StaticLayout.Builder builder, TextView textView);
}
