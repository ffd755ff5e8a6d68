/*
 * Runnable that ends a share or export on the host presenter's view by dismissing the progress
 * dialog and clearing the keep-screen-on window flag. Value 0 first shows a share-failed toast,
 * and any other value first makes the dialog cancelable again.
 */
package app.ui;

import android.view.WindowManager;

import com.lordalix.hinotes.R;

public final class DialogDismissTask implements Runnable {

    public final ShareExportTask task;
    public final int value;

    public DialogDismissTask(ShareExportTask shareExportTask, int i) {
        this.value = i;
        this.task = shareExportTask;
    }

    @Override
    public final void run() {
        // Only 0 selects the failure path; every other value is treated as a normal finish.
        switch (this.value) {
            case 0:
                BasePresenter2 host = this.task.host;
                host.view.showToast(host.activity.getResources().getString(R.string.share_failed));
                host.view.dismissProgressDialog();
                // The window may be null, so the flag is cleared only when a window exists.
                if (host.activity.getWindow() != null) {
                    host.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
                return;
            default:
                this.task.host.view.setProgressCancelable(true);
                this.task.host.view.dismissProgressDialog();
                if (this.task.host.activity.getWindow() != null) {
                    this.task.host.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    return;
                }
                return;
        }
    }
}
