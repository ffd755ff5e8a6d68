/*
 * Bluetooth callback that MainActivity uses in two roles, chosen by kind. Kind 0 takes a device
 * string, shows its tail in the connect dialog and asks the presenter to check the hardware
 * version; any other kind switches the binder to mode 1 on success.
 */
package app.ui;

import android.view.View;

import com.lordalix.hinotes.util.bluetooth.BtCallback;

public final class ConnectCallback extends BtCallback {
    public final MainActivity owner;
    public final int kind;

    public ConnectCallback(MainActivity owner, int kind) {
        // Kind 1 passes 146 to BtCallback, and every other kind passes 201.
        super(kind == 1 ? 146 : 201);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void callback(Object obj, boolean success) {
        int currentKind = this.kind;
        MainActivity mainActivity = this.owner;
        switch (currentKind) {
            case 0:
                if (success) {
                    // On success obj must be a String, and strings shorter than six characters are
                    // ignored; for "AABBCCDDEEFF" the dialog shows "DDEEFF".
                    String str = (String) obj;
                    if (str.length() >= 6) {
                        String substring = str.substring(str.length() - 6, str.length());
                        DeviceConnectDialog deviceConnectDialog = mainActivity.mDeviceInfoDialog;
                        if (deviceConnectDialog != null) {
                            deviceConnectDialog.macAddressText.setText(substring);
                            deviceConnectDialog.cardView.setVisibility(View.GONE);
                        }
                        // Runs even when the dialog is null, and it receives the full string.
                        mainActivity.presenter.checkHardwareVersion(str, false);
                        return;
                    }
                    return;
                }
                return;
            default:
                if (success) {
                    mainActivity.mBinder.setMode(1, new BluetoothActionCallback(this, 0));
                    return;
                }
                return;
        }
    }
}
