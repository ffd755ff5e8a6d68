/*
 * Writes the clicked position into the adapter's selectedIndex and redraws all rows, so the row
 * that held the selection before is drawn as unselected.
 */
package app.ui;

import android.view.View;

/**
 * Click on a page of PageThumbAdapter: the thumbnail (source 0) and the row (source 1) both make
 * that page the selected one and redraw the list.
 */
public final class PageClickListener implements View.OnClickListener {

    public final PageThumbAdapter adapter;
    public final int position;
    /** 0 for the thumbnail, 1 for the whole row. */
    public final int source;

    public PageClickListener(PageThumbAdapter adapter, int position, int source) {
        this.adapter = adapter;
        this.position = position;
        this.source = source;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedIndex = position;
        // A full refresh is needed because the previously selected row is not tracked here.
        adapter.notifyDataSetChanged();
    }
}
