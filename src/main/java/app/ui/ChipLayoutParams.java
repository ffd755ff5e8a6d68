/*
 * Grid layout parameters extended with an anchor and an offset value for a child view.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class ChipLayoutParams extends GridLayoutParams {
    public int anchor;
    public int offset;

    /**
     * Sets anchor to -1 and offset to 0; the other constructors leave both at Java's default of 0.
     */
    public ChipLayoutParams(int i, int i2) {
        super(i, i2);
        this.anchor = -1;
        this.offset = 0;
    }

    public ChipLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ChipLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public ChipLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }
}
