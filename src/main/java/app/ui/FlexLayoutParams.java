/*
 * Layout parameters that add per-child flex settings to width and height: order, grow and shrink
 * factors, self alignment, and wrap and exclusion flags. Both constructors leave these at zero or
 * false.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class FlexLayoutParams extends ViewGroup.LayoutParams {

    public boolean excludeFromFlex;
    public int order;
    public float flexGrow;
    public int flexShrink;

    public int alignSelf;
    public boolean wrapBefore;

    public FlexLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexLayoutParams(int width, int height) {
        super(width, height);
    }

}
