package app.ui;

import android.view.WindowManager;

import com.lordalix.hinotes.R;

/**
 * Ends a share or export progress dialog on the UI side. A value of 0 reports failure with a
 * toast; any other value ends normally.
 */
public final class DialogDismissTask implements Runnable {

    public final ShareExportTask task;
    public final int value;

    public DialogDismissTask(ShareExportTask shareExportTask, int i) {
        this.value = i;
        this.task = shareExportTask;
    }

    @Override
    public final void run() {
        switch (this.value) {
            // The failure toast is shown before the dialog is dismissed and the keep-screen-on
            // flag is cleared.
            case 0:
                ShareExportTask shareExportTask = this.task;
                BasePresenter2 host = shareExportTask.host;
                host.view.showToast(host.activity.getResources().getString(R.string.share_failed));
                ShareExportTask shareExportTask2 = this.task;
                shareExportTask2.host.view.dismissProgressDialog();
                // The activity may have no window, so clearFlags is guarded.
                if (shareExportTask2.host.activity.getWindow() != null) {
                    shareExportTask2.host.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
                return;
            default:
                // The dialog is made cancelable again before it is dismissed, undoing the setting
                // made when the export started.
                ShareExportTask shareExportTask3 = this.task;
                shareExportTask3.host.view.setProgressCancelable(true);
                ShareExportTask shareExportTask4 = this.task;
                shareExportTask4.host.view.dismissProgressDialog();
                if (shareExportTask4.host.activity.getWindow() != null) {
                    shareExportTask4.host.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
                return;
        }
    }
}
