/*
 * A click handler for one note list entry. In select mode it first toggles the entry's selection,
 * then in every case reports the click to the adapter's dirRefreshListener.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.been.MainNoteBeen;
import com.lordalix.hinotes.been.NDInfo;

public final class ItemClickListener3 implements View.OnClickListener {

    public final ListConfig adapter;

    public final MainNoteBeen item;

    /**
     * The position captured when this listener was created. It is passed unchanged to onItemClick.
     */
    public final int position;

    public final NDInfo info;

    public final ThumbnailViewHolder holder;

    public ItemClickListener3(ListConfig adapter, MainNoteBeen item,
                       int i, NDInfo noteLocalData, ThumbnailViewHolder mainViewHolder) {

        this.adapter = adapter;
        this.item = item;
        this.position = i;
        this.info = noteLocalData;
        this.holder = mainViewHolder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.selectMode) {
            item.setSelect(!item.isSelect());
            // The row is refreshed at the item's current index in adapter.items, not at the stored
            // position, so the right row updates even if the list has shifted since binding.
            adapter.notifyItemChanged(adapter.items.indexOf(item));
        }
        // This runs in both modes, after any toggle, so the listener sees the updated selection.
        if (adapter.dirRefreshListener != null) {
            adapter.dirRefreshListener.onItemClick(position, info, holder);
        }
    }
}
