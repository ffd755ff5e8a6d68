/*
 * Logs out of whichever drive the application holds at the moment, ignoring kind. It then
 * refreshes the rows through initState and closes the dialog.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.MyApplication;

/**
 * Confirm button of the "log out of the drive" dialog. kind names the drive row the dialog was
 * opened from (0 Google, 1 Baidu, 2 Huawei); the logout acts on the current drive, then the rows
 * are refreshed and the dialog closes.
 */
public final class DriveActionListener implements View.OnClickListener {
    public final DriveSettingsActivity activity;
    public final PageActionDialog dialog;
    public final int kind;

    public DriveActionListener(DriveSettingsActivity activity, PageActionDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Without a current drive the logout is skipped, but the rows are still refreshed and the
        // dialog still closes.
        if (MyApplication.getInstance().getDrive() != null) {
            MyApplication.getInstance().getDrive().driveLogout();
        }
        activity.initState();
        dialog.dismiss();
    }
}
