/*
 * Long-pressing a note puts its adapter into selection mode. Every item is deselected and the
 * pressed note is selected. The host screen then shows its delete or edit controls,
 * pull-to-refresh is turned off, and the list is redrawn.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.been.MainNoteBeen;

import java.util.Iterator;

public final class NoteLongClickListener implements View.OnLongClickListener {
    public final SmallNoteSlideAdapter adapter;
    public final MainNoteBeen note;

    public NoteLongClickListener(SmallNoteSlideAdapter noteAdapter, MainNoteBeen mainNoteBeen) {
        this.adapter = noteAdapter;
        this.note = mainNoteBeen;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        SmallNoteSlideAdapter noteAdapter = this.adapter;
        // Does nothing while already selecting or when the adapter disallows selection.
        if (noteAdapter.selectMode || !noteAdapter.canSelect) {
            return false;
        }
        // Clears earlier selections so the pressed note ends up as the only selected one.
        Iterator it = noteAdapter.items.iterator();
        while (it.hasNext()) {
            ((MainNoteBeen) it.next()).setSelect(false);
        }
        noteAdapter.selectMode = true;
        this.note.setSelect(true);
        BaseActivity baseActivity = noteAdapter.activity;
        if (baseActivity instanceof MainActivity) {
            ((MainActivity) baseActivity).showDelMenu();
        }
        if (baseActivity instanceof RecycleBinActivity) {
            ((RecycleBinActivity) baseActivity).showEdView();
        }
        RefreshItemListener refreshItemListener = noteAdapter.refreshListener;
        // Pull-to-refresh stays off while selecting. The listener's owner must hold a refresh
        // layout.
        if (refreshItemListener != null) {
            refreshItemListener.owner.refreshLayout.setEnableRefresh(false);
        }
        noteAdapter.notifyDataSetChanged();
        // Returns false on both paths, so the long press is never reported as consumed.
        return false;
    }
}
