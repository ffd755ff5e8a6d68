/*
 * Sets per-cell left and right insets for a grid so that every gap, including the two outer ones,
 * equals spacing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the width left over by a grid of fixed-width cards evenly: the same gap before the
 * first column, between columns and after the last one.
 */
public class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

    /** Gap in px, the leftover width shared by spanCount + 1 gaps. */
    public final int spacing;
    public final int spanCount;

    public ItemSpaceDecoration(int leftoverWidth, Context context, int spanCount) {
        this.spanCount = Math.max(spanCount, 1);
        // A span count below 1 is treated as 1 and a negative leftover as 0, so the division never
        // fails.
        this.spacing = Math.max(leftoverWidth, 0) / (this.spanCount + 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each cell gives up the same total, so the cells stay equally wide.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
    }
}
