/*
 * Lets the page-management dialog reorder pages by long-press drag. getMovementFlags allows
 * dragging only outside edit mode, onMove rewrites the note's page list and notifies the adapter,
 * and clearView runs once the drag is released. No swipe directions are granted, so onSwiped stays
 * empty.
 */
package app.ui;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lordalix.hinotes.been.PageInfo;

public final class PageDragCallback extends ItemTouchHelper.Callback {

    public final PageManageDialog host;

    public PageDragCallback(PageManageDialog pageManageDialog) {
        this.host = pageManageDialog;
    }

    @Override
    public final void clearView(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        // Runs after the item is dropped: it halts any scroll still running from the drag,
        // schedules an adapter refresh and marks the host as animating.
        super.clearView(rv, viewHolder);
        rv.stopScroll();
        this.host.adapter.scheduleRefresh();
        this.host.animating = true;
    }

    @Override
    public final int getMovementFlags(RecyclerView rv, RecyclerView.ViewHolder viewHolder) {
        // In edit mode no drag direction is returned, so items cannot be picked up.
        if (this.host.adapter.editMode) {
            return 0;
        }
        // Grid items may drag in all four directions (UP|DOWN|LEFT|RIGHT = 15), while list items
        // move only up or down (UP|DOWN = 3). Swipe flags are 0 in both cases.
        if (rv.getLayoutManager() instanceof GridLayoutManager) {
            return ItemTouchHelper.Callback.makeMovementFlags(15, 0);
        }
        return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        PageManageModel adapter = this.host.adapter;
        if (!adapter.editMode) {
            int adapterPosition = viewHolder.getAdapterPosition();
            int adapterPosition2 = target.getAdapterPosition();
            // the last item is not a page and cannot be moved
            if (!(adapterPosition == adapter.getItemCount() - 1 || adapterPosition2 == adapter.getItemCount() - 1)) {
                // The page is removed before it is reinserted, so the target index refers to the
                // shortened list, and a target past its end becomes an append. With five pages,
                // moving position 1 to 4 removes index 1, leaving four pages, then adds at index
                // 4, the end.
                PageInfo pageInfo = EventPoster.get(adapter.noteInfo, adapterPosition);
                adapter.noteInfo.getNoteData().getPageInfos().remove(adapterPosition);
                if (adapterPosition2 > adapter.noteInfo.getNoteData().getPageInfos().size()) {
                    adapter.noteInfo.getNoteData().getPageInfos().add(adapter.noteInfo.getNoteData().getPageInfos().size(), pageInfo);
                } else {
                    adapter.noteInfo.getNoteData().getPageInfos().add(adapterPosition2, pageInfo);
                }
                // Reloads the adapter's pages from the reordered list before the move is announced
                // to the RecyclerView.
                adapter.loadPages();
                adapter.notifyItemMoved(adapterPosition, adapterPosition2);
            }
        }
        // Returns true even when nothing moved, as in edit mode or when the last item was
        // involved.
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
