/*
 * Anchor data for a StaggeredGridLayoutManager layout pass; reset returns every field to its unset
 * marker.
 */
package app.ui;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.Arrays;

public final class StaggeredSpanState
{

    public int anchorOffset;

    public int anchorPosition;

    public boolean flipped;

    public final StaggeredGridLayoutManager manager;

    public boolean resolved;

    public int[] spanOffsets;

    public boolean valid;

    public StaggeredSpanState(final StaggeredGridLayoutManager manager) {
        this.manager = manager;
        this.reset();
    }

    public final void reset() {
        this.anchorPosition = -1;
        // MIN_VALUE marks an offset not yet computed, as -1 marks no anchor position or span
        // offset.
        this.anchorOffset = Integer.MIN_VALUE;
        this.valid = false;
        this.flipped = false;
        this.resolved = false;
        // May be null; when present, it is refilled in place, keeping its length.
        final int[] spanOffsets = this.spanOffsets;
        if (spanOffsets != null) {
            Arrays.fill(spanOffsets, -1);
        }
    }
}
