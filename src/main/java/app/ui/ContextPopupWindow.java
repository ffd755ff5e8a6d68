/*
 * Thin PopupWindow subclass that only forwards the context, the attributes and both style
 * arguments to the platform constructor.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.PopupWindow;

public final class ContextPopupWindow extends PopupWindow {

    public ContextPopupWindow(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
    }
}
