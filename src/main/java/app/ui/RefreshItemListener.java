/*
 * One object serves as both the refresh and load-more listener and the item-click listener of a
 * NoteListFragment, with type choosing the click behaviour: 1 opens a directory, 2 shows a dialog
 * for an NDInfo, and any other value handles note selection.
 */
package app.ui;

import com.lordalix.hinotes.been.DirInfo;
import com.lordalix.hinotes.been.NDInfo;
import com.lordalix.hinotes.been.NoteInfo;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class RefreshItemListener implements OnRefreshLoadMoreListener , ItemClickListener4 {
    public final NoteListFragment owner;
    public final int type;
    public RefreshItemListener(NoteListFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position, Object data, Object eventBus) {
        switch (type) {
            case 1: {
                if (data != null) {
                    owner.navigateTo((DirInfo) data);
                }
                break;
            }
            case 2: {
                NoteListFragment fragment = owner;
                // The dialog is created once and reused; each click replaces its ndInfo and button
                // listener before showing it.
                if (fragment.actionModeHelper == null) {
                    fragment.actionModeHelper = new CreateDirDialog(fragment.host, null);
                }
                fragment.actionModeHelper.ndInfo = (NDInfo) data;
                fragment.actionModeHelper.actionButton.setOnClickListener(new ClickHandler(5, this, data));
                fragment.actionModeHelper.show();
                break;
            }
            default: {
                NoteListFragment fragment = owner;
                // Only a NoteInfo clicked in select mode changes the selection; the click is
                // passed on to itemSelectHelper either way.
                if (data instanceof NoteInfo && fragment.selectMode) {
                    fragment.noteAdapter.selectedPosition = position;
                    // Refreshes the whole list so both the old and the new selected row redraw.
                    fragment.noteAdapter.notifyDataSetChanged();
                    if (fragment.pathListener != null) {
                        fragment.pathListener.onNoteSelected((NoteInfo) data);
                    }
                }
                if (fragment.itemSelectHelper != null) {
                    fragment.itemSelectHelper.onItemClick(position, data, eventBus);
                }
                break;
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more is finished at once without loading anything.
        owner.refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        owner.loadData();
        if (owner.host instanceof MainActivity) {
            ((MainActivity) owner.host).getDeviceMemory();
        }
        // finishRefresh runs as soon as loadData returns.
        owner.refreshLayout.finishRefresh();

    }
}
