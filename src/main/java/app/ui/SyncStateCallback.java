/*
 * Handles the pen's reply to the stored-pages query. It reads the start page, end page and
 * capacity from the int array and reports the range to MainView. It then chooses between the sync
 * dialog, a "nothing to sync" toast and a low-memory warning.
 */
package app.ui;

import com.lordalix.hinotes.util.bluetooth.BtCallback;

/**
 * Reply to the pen's storage query (order 143: first page, end page, capacity). The used range
 * goes to the view; with pages stored the sync dialog opens, otherwise a manual check says there
 * is nothing to sync. An automatic check with 40 or more stored pages warns about low memory.
 */
public final class SyncStateCallback extends BtCallback {
    public final NoteHomePresenter presenter;
    /** True when the check runs by itself (after connecting), false when the user asked. */
    public final boolean autoShow;

    public SyncStateCallback(NoteHomePresenter presenter, boolean autoShow) {
        super(143);
        this.presenter = presenter;
        this.autoShow = autoShow;
    }

    @Override
    public void callback(Object data, boolean success) {
        // A failed query, or a presenter whose view is gone, ends here with no dialog or toast.
        if (!success) {
            return;
        }
        MainView view = (MainView) this.presenter.view;
        if (view == null) {
            return;
        }
        int[] array = (int[]) data;
        int startPage = array[0];
        int endPage = array[1];
        int count = array[2];
        // This is the number of pages waiting for sync. Start 5 and end 50 give 45, so the sync
        // dialog opens. If the check was automatic, the low-memory dialog also opens, since 45 ≥
        // 40 and 5 ≤ 10; equal start and end give 0.
        int offlineDataCount = endPage - startPage;
        view.getDeviceMemory(startPage, endPage);
        if (offlineDataCount > 0) {
            view.showSynDialog(offlineDataCount, count);
        } else if (!this.autoShow) {
            view.showToast(this.presenter.activity.getString(R.string.can_not_find_offline_data));
        }
        if (this.autoShow && offlineDataCount >= 40 && startPage <= 10) {
            view.showLowMemoryDialog(10);
        }
    }
}
