/*
 * Subclass of LinearLayout.LayoutParams that adds no behaviour. Each constructor passes its
 * arguments unchanged to the matching superclass constructor, so an instance behaves exactly like
 * the parent type wherever this distinct class is required.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public final class CustomLinearLayoutParams extends LinearLayout.LayoutParams {
    public CustomLinearLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public CustomLinearLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CustomLinearLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public CustomLinearLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public CustomLinearLayoutParams(LinearLayout.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
