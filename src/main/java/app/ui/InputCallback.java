/*
 * Handles a typed device password. Type 0 encodes the entry and compares it with bytes received
 * from the device, then either moves the Bluetooth service to mode 2 or shows an error. Any other
 * type asks the service for the password, passing the entry along.
 */
package app.ui;

import android.graphics.Color;

public final class InputCallback extends InputCallbackBase {

    /**
     * 0 checks the entry against data; any other value sends the getPwd request.
     */
    public final int type;

    public final Object owner;

    /**
     * For type 0, a byte array whose indexes 3 to 8 are read, so it needs at least 9 bytes and the
     * encoded entry at least 6.
     */
    public final Object data;

    public InputCallback(final int type, final Object owner, final Object data) {
        this.type = type;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onInputFinished(final String s) {
        switch (this.type) {
            case 0: {
                // For type 0 the owner is a DeviceAuthCallback, and the dialog is that callback's
                // own owner.
                final DeviceConnectDialog deviceConnectDialog = (DeviceConnectDialog) ((DeviceAuthCallback) this.owner).owner;
                final byte[] bytes = deviceConnectDialog.bluetoothService.encodePassword(s);
                final byte[] array = (byte[]) this.data;
                // the entered code has to match bytes 3 to 8 of the received data
                if (array[3] == bytes[0] && array[4] == bytes[1] && array[5] == bytes[2] && array[6] == bytes[3] && array[7] == bytes[4] && array[8] == bytes[5]) {
                    deviceConnectDialog.passwordDialog.dismiss();
                    deviceConnectDialog.dismissing = true;
                    deviceConnectDialog.bluetoothService.setMode(2, new DeviceAuthCallback(this, s));
                    return;
                }
                // On mismatch, show the error in red, clear the progress text and stop loading.
                deviceConnectDialog.passwordDialog.messageText.setTextColor(Color.parseColor("#FF596A"));
                deviceConnectDialog.passwordDialog.messageText.setText(deviceConnectDialog.activity.getResources().getString(R.string.device_password_error));
                deviceConnectDialog.passwordDialog.progressView.setText("");
                deviceConnectDialog.setLoading(false);
                return;
            }
            // Here the owner is the dialog itself, not a DeviceAuthCallback as in case 0.
            default: {
                ((DeviceConnectDialog) this.owner).bluetoothService.getPwd(new DeviceAuthCallback(2, this, s));
            }
        }
    }
}
