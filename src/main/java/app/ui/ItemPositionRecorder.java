/*
 * Captures a RecyclerView item view's left and top, relative to its parent, into public fields for
 * later reads.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemPositionRecorder {
    public int left;
    public int top;

    public final void recordPosition(RecyclerView.ViewHolder holder) {
        final View itemView = holder.itemView;
        left = itemView.getLeft();
        top = itemView.getTop();
        itemView.getRight();
        itemView.getBottom();
    }

}
