/*
 * Click handler for a dialog button in MainActivity that opens a system settings screen for result
 * and then dismisses the dialog.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

public final class SettingsClickListener2 implements View.OnClickListener {
    // 0 opens the application settings, anything else the location settings
    public final int mode;
    public final MainActivity activity;
    public final PageActionDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                Intent intent = new Intent("android.settings.APPLICATION_SETTINGS");
                // The distinct request codes, 103 here and 1023 below, are what MainActivity's
                // onActivityResult receives to tell the two settings screens apart.
                this.activity.startActivityForResult(intent, 103);
                // Dismissal follows the launch in both branches, so the dialog is gone when the
                // user comes back.
                this.dialog.dismiss();
                break;
            default:
                Intent intent2 = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                this.activity.startActivityForResult(intent2, 1023);
                this.dialog.dismiss();
                break;
        }
    }

    public SettingsClickListener2(MainActivity mainActivity, PageActionDialog pageActionDialog, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.dialog = pageActionDialog;
    }
}
