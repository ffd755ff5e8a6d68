/*
 * Runnable that performs one Google Drive transfer on whichever thread runs it: mode 0 uploads
 * through uploadToDriveWorker, and any other mode, negatives included, downloads through
 * downloadToLocalWorker, each with the stored callback.
 */
package app.ui;

import com.lordalix.hinotes.util.icloud.GoogleDrive;

public final class DriveTask implements Runnable {
    public final GoogleDrive drive;
    public final ResultCallback4 callback;
    public final int mode;

    public DriveTask(GoogleDrive googleDrive, ResultCallback4 resultCallback4, int i) {
        this.mode = i;
        this.drive = googleDrive;
        this.callback = resultCallback4;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.drive.uploadToDriveWorker(this.callback);
                return;
            default:
                this.drive.downloadToLocalWorker(this.callback);
                return;
        }
    }
}
