/*
 * Wraps another TransformationMethod and can run its output through a TextFilterManager filtering
 * pass. Focus changes are passed straight through to the wrapped method.
 */
package app.ui;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class TransformationMethodWrapper implements TransformationMethod {
    public final TransformationMethod wrapped;

    public TransformationMethodWrapper(TransformationMethod transformationMethod) {
        wrapped = transformationMethod;
    }

    @Override
    public final CharSequence getTransformation(CharSequence charSequence,
                                                View view) {
        // In the layout editor the text is returned untouched, skipping both the wrapped method
        // and the filter.
        if (view.isInEditMode()) {
            return charSequence;
        }
        TransformationMethod transformationMethod = wrapped;
        CharSequence transformation = transformationMethod != null ? transformationMethod.getTransformation(charSequence, view) : charSequence;
        // A null wrapped method acts as identity. Filtering covers the whole transformed text and
        // runs only while the manager's mode is 1; a null transformation is returned as it is.
        return (transformation == null || TextFilterManager.getInstance().getMode() != 1) ? transformation : TextFilterManager.getInstance().filter(transformation, 0, transformation.length());
    }

    @Override
    public final void onFocusChanged(View view, CharSequence charSequence, boolean z, int i, Rect rect) {
        TransformationMethod transformationMethod = wrapped;
        if (transformationMethod != null) {
            transformationMethod.onFocusChanged(view, charSequence, z, i, rect);
        }
    }
}
