/*
 * Reports one Google Drive transfer outcome to a callback, chosen by an action code. Code 0
 * reports a failed download, 1 a successful download, and 2 a failed upload; any other code
 * reports a successful upload.
 */
package app.ui;

import com.lordalix.hinotes.util.icloud.GoogleDrive;

public final class GoogleDriveTask implements Runnable {
    public final int action;
    public final ResultCallback4 callback;

    public GoogleDriveTask(final int action, final ResultCallback4 callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                GoogleDrive.notifyDownloadFailed(this.callback);
                break;
            }
            case 1: {
                GoogleDrive.notifyDownloadSucceeded(this.callback);
                break;
            }
            case 2: {
                GoogleDrive.notifyUploadFailed(this.callback, false);
                break;
            }
            // Any code other than 0 to 2, including negative ones, lands here and reports an
            // upload success.
            default: {
                GoogleDrive.notifyUploadSucceeded(this.callback, false);
                break;
            }
        }
    }
}
