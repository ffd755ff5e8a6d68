/*
 * Margin layout params that carry per-child state for a RecyclerView: enabled and selected flags,
 * an insets rect and the bound view holder; each constructor only forwards to the matching
 * MarginLayoutParams constructor.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutParams extends ViewGroup.MarginLayoutParams {
    public boolean enabled = true;
    public boolean selected = false;
    /**
     * insets is final and allocated once per instance, so it can only be changed in place, never
     * replaced.
     */
    public final Rect insets = new Rect();
    public RecyclerView.ViewHolder holder;

    public GridLayoutParams(GridLayoutParams layoutParams) {
        // The cast selects the plain LayoutParams overload, so only width and height are copied
        // from the source; its margins and the extra fields here are not copied.
        super((ViewGroup.LayoutParams) layoutParams);
    }

    public GridLayoutParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GridLayoutParams(int i, int i2) {
        super(i, i2);
    }

    public GridLayoutParams(ViewGroup.MarginLayoutParams marginLayoutParams) {
        super(marginLayoutParams);
    }

    public GridLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }
}
