/*
 * One click handler shared by several RecyclerView adapters. type decides which adapter, item and
 * holder classes the stored fields are cast to, and which listener receives the click. Both
 * constructors store the same five fields and differ only in the order of the position and item
 * arguments. The type 2, 0, 1 and default branches only forward the click to the adapter's
 * listener when it is set. The PageAdapter and NoteRecordAdapter branches also update selection
 * state on the adapter.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.PageBeen;
import com.lordalix.hinotes.been.RecordBeen;

public final class ItemClickListener implements View.OnClickListener {
    public ItemClickListener(androidx.recyclerview.widget.RecyclerView.Adapter adapter, int position, Object item, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Types 0 to 4 are tied to BlueDeviceAdapter, PageAdapter2, NoteListAdapter, PageAdapter
        // and NoteRecordAdapter. Any other value takes the default branch. If the stored adapter
        // does not match its type, the cast throws ClassCastException.
        switch (this.type) {
            case 3:
                PageAdapter pageAdapter = (PageAdapter) this.adapter;
                PageBeen pageBeen = (PageBeen) this.item;
                // The selection is stored before the callback runs, so the listener already sees
                // the new selectedRes. notifyDataSetChanged then rebinds every row so the
                // highlight can move.
                pageAdapter.selectedRes = pageBeen.getRes();
                ItemClickListener4 itemClickListener = pageAdapter.selectionListener;
                if (itemClickListener != null) {
                    PageViewHolder pageViewHolder = (PageViewHolder) this.holder;
                    itemClickListener.onItemClick(this.position, pageBeen, pageViewHolder);
                }
                pageAdapter.notifyDataSetChanged();
                return;

            case 2:
                NoteListAdapter noteListAdapter = (NoteListAdapter) this.adapter;
                DirListCallback dirListCallback = noteListAdapter.listener;
                if (dirListCallback != null) {
                    NDInfo ndInfo = (NDInfo) this.item;
                    NoteViewHolder noteViewHolder = (NoteViewHolder) this.holder;
                    dirListCallback.onItemClick(this.position, ndInfo, noteViewHolder);
                    return;
                }
                return;

            case 4:
                RecordBeen recordBeen = (RecordBeen) this.item;
                NoteRecordAdapter noteRecordAdapter = (NoteRecordAdapter) this.adapter;
                // In mode 1 a click only toggles the record's select flag and refreshes the swipe
                // state. The listener, selectedPosition and selectedId are left untouched.
                if (noteRecordAdapter.mode == 1) {
                    recordBeen.setSelect(!recordBeen.isSelect());
                    noteRecordAdapter.recoverSwipe();
                    return;
                }
                int adapterPosition = this.position;
                NoteEditCallbacks noteEditCallbacks = noteRecordAdapter.leftSwipeListener;
                if (noteEditCallbacks != null) {
                    // The listener is called before selectedPosition changes, so during the
                    // callback the adapter still holds the previous selection.
                    noteEditCallbacks.onItemClick(adapterPosition, recordBeen, (PageViewHolder2) this.holder);
                }
                // 再次点击已选中的项时取消选中
                if (noteRecordAdapter.selectedPosition == adapterPosition) {
                    noteRecordAdapter.selectedPosition = -1;
                    noteRecordAdapter.selectedId = -1;
                } else {
                    // For example, with selectedPosition 3, clicking row 3 resets both fields to
                    // -1. Clicking row 5 sets selectedPosition to 5 and leaves selectedId as it
                    // was.
                    noteRecordAdapter.selectedPosition = adapterPosition;
                }
                noteRecordAdapter.recoverSwipe();
                return;

            case 0:
                BlueDeviceAdapter blueDeviceAdapter = (BlueDeviceAdapter) this.adapter;
                TimerOwner timerOwner = blueDeviceAdapter.listener;
                if (timerOwner != null) {
                    int i = this.position;
                    BlueDeviceBeen blueDeviceBeen = (BlueDeviceBeen) this.item;
                    BlueDeviceViewHolder blueDeviceViewHolder = (BlueDeviceViewHolder) this.holder;
                    timerOwner.onItemClick(i, blueDeviceBeen, blueDeviceViewHolder);
                    return;
                }
                return;

            default:
                // Kind 5: a note row of NoteListAdapter (search results); the click goes to the
                // adapter's listener with the NoteInfo and the row holder.
                NoteListAdapter searchAdapter = (NoteListAdapter) this.adapter;
                DirListCallback searchCallback = searchAdapter.listener;
                if (searchCallback != null) {
                    searchCallback.onItemClick(this.position, this.item, this.holder);
                    return;
                }
                return;

            case 1:
                PageAdapter2 pageAdapter2 = (PageAdapter2) this.adapter;
                StoreBannerClickListener storeBannerClickListener = pageAdapter2.listener;
                if (storeBannerClickListener != null) {
                    // For type 1 the stored item must be an Integer, or this cast throws.
                    storeBannerClickListener.onItemClick(this.position, (Integer) this.item, (ImageViewHolder) this.holder);
                    return;
                }
                return;
        }
    }

    /**
     * Stores the same fields as the other constructor; only the order of the item and position
     * arguments differs.
     */
    public ItemClickListener(androidx.recyclerview.widget.RecyclerView.Adapter adapter, Object item, int position, androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int type) {
        this.type = type;
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    public final int position;
    public final int type;
    public final Object item;
    public final androidx.recyclerview.widget.RecyclerView.Adapter adapter;
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder holder;
}
