/*
 * Handles clicks for DeviceConnectDialog buttons by the action code fixed at construction. Code 0
 * clears loading, has the activity forget the device password and dismisses the password dialog.
 * Codes 1 and 2 only clear loading. Code 3 requests the ROM over Bluetooth, and any other code
 * requests electricity through the callback's byte-argument constructor.
 */
package app.ui;

import android.view.View;

public final class DialogActionListener implements View.OnClickListener {
    public final int action;
    public final DeviceConnectDialog dialog;

    public DialogActionListener(DeviceConnectDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        DeviceConnectDialog dialog = this.dialog;
        switch (this.action) {
            case 0:
                dialog.setLoading(false);
                // Throws ClassCastException unless the dialog's activity is a MainActivity.
                MainActivity p = (MainActivity) dialog.activity;
                p.forgetDevicePwd();
                dialog.passwordDialog.dismiss();
                return;
            case 1:
                dialog.setLoading(false);
                return;
            case 2:
                dialog.setLoading(false);
                return;
            case 3:
                dialog.bluetoothService.getRom(new BluetoothActionCallback(this));
                return;
            default:
                dialog.bluetoothService.getElectricity(new BluetoothActionCallback(this,(byte)0));
        }
    }
}
