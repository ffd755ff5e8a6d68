/*
 * Routes a tap on one page item to the adapter's item listener or its page helper, depending on
 * the mode fixed at construction. Modes 0 and 1 only forward the tap. Mode 2 and every other value
 * also reload the pages and refresh the list, and may first show a locked-page notice.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.PageManageBeen;
import com.lordalix.hinotes.widget.CustomToast;

public final class PageItemClickListener implements View.OnClickListener {
    public final PageManageModel adapter;
    public final int position;
    public final PageManageBeen page;
    public final PageItemHolder pageHolder;
    /**
     * Selects the onClick branch; any value other than 0, 1 or 2 falls to the default branch.
     */
    public final int mode;

    public PageItemClickListener(PageManageModel adapter, int position, PageManageBeen page, PageItemHolder pageHolder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
        this.page = page;
        this.pageHolder = pageHolder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ItemClickListener4 listener = adapter.listener;
                if (listener != null) {
                    listener.onItemClick(position, page, pageHolder);
                }
                break;
            }
            case 1: {
                ItemClickListener4 listener = adapter.listener;
                if (listener != null) {
                    listener.onItemClick(position, page, pageHolder);
                }
                break;
            }
            case 2: {
                // When the adapter has no page helper, nothing happens at all, not even the
                // notice.
                NoteEditCallbacks callbacks = adapter.pageHelper;
                if (callbacks != null) {
                    if (BaseActivity.isShowX10Dialog()) {
                        // The notice only informs; the click is still forwarded below.
                        Toast.makeText(adapter.activity, adapter.activity.getString(R.string.x10_page_locked), Toast.LENGTH_SHORT).show();
                    }
                    adapter.pageHelper.onItemClick(position, page, pageHolder);
                    // Pages are reloaded after the helper handles the click so the list shows its
                    // change, then the whole adapter redraws at once.
                    adapter.loadPages();
                    adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                NoteEditCallbacks callbacks = adapter.pageHelper;
                if (callbacks != null) {
                    if (BaseActivity.isShowX10Dialog()) {
                        String message = adapter.activity.getString(R.string.x10_page_locked);
                        // Any toast still on screen is dismissed first so the centred notice does
                        // not queue behind it.
                        CustomToast.INSTANCE.dismiss();
                        CustomToast.INSTANCE.showCenterToast(adapter.activity.getApplicationContext(), message);
                    }
                    // Positions in this mode are offset by one relative to the helper's indexing
                    adapter.pageHelper.onItemClick(position - 1, page, pageHolder);
                    adapter.loadPages();
                    // This branch refreshes through scheduleRefresh rather than an immediate
                    // notifyDataSetChanged.
                    adapter.scheduleRefresh();
                }
                break;
            }
        }
    }
}
