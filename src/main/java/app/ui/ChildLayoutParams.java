/*
 * Margin layout params for a child view that carry two extra integers, span and index, beside the
 * inherited size and margins. The four constructors follow the platform's usual ways of building
 * layout params: copy, convert, inflate from XML, or give explicit sizes.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChildLayoutParams extends ViewGroup.MarginLayoutParams {
    public int span;

    public int index;

    /**
     * Copy constructor: super copies the size and margins from the other instance, then only the
     * index field is carried over.
     */
    public ChildLayoutParams(ChildLayoutParams layoutParams) {
        super(layoutParams);
        this.index = layoutParams.index;
    }

    public ChildLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    public ChildLayoutParams(Context c, AttributeSet attributeSet) {
        super(c, attributeSet);
    }

    public ChildLayoutParams(int width, int height) {
        super(width, height);
    }
}
