/*
 * Drives the password steps of connecting a Bluetooth pen device, with one callback class whose
 * kind picks the step. Kind 1, owned by a DeviceConnectDialog, reads six response bytes and opens
 * either a confirm dialog or a password dialog. Kind 2 compares the device's reply with the typed
 * password. Kind 0 stores the password on the device and reconnects. The kind 3 path, built from a
 * PopupEvent, reports the password or null to a ResultCallback4. The owner and payload fields are
 * cast differently in each branch, so each constructor must be given the types its kind expects.
 */
package app.ui;

import android.graphics.Color;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.ByteUtil;

public final class DeviceAuthCallback extends BtCallback {
    public final int kind;
    public final Object owner;
    public final Object payload;

    /**
     * Builds a kind 0 callback: the owner is the InputCallback, and the payload is the password
     * that branch stores on the device.
     */
    public DeviceAuthCallback(InputCallback inputCallback, String pwd) {
        super(132);
        this.kind = 0;
        this.owner = inputCallback;
        this.payload = pwd;
    }

    @Override // com.lordalix.hinotes.util.bluetooth.BtCallback
    public final void callback(Object obj, boolean success) {
        switch (this.kind) {
            case 0:
                InputCallback inputCallback = (InputCallback) this.owner;
                if (!success) {
                    // The InputCallback's owner is another DeviceAuthCallback, whose owner is the
                    // DeviceConnectDialog and whose payload is the BlueDeviceBeen being connected.
                    BaseActivity hostActivity = ((DeviceConnectDialog) ((DeviceAuthCallback) inputCallback.owner).owner).activity;
                    hostActivity.showToast(hostActivity.getResources().getString(R.string.device_bound_other));
                    ((DeviceConnectDialog) ((DeviceAuthCallback) inputCallback.owner).owner).setLoading(false);
                    return;
                }
                ((BlueDeviceBeen) ((DeviceAuthCallback) inputCallback.owner).payload).setPassWord((String) this.payload);
                ((BlueDeviceBeen) ((DeviceAuthCallback) inputCallback.owner).payload).setAutoConnect(false);
                // Auto-connect is turned off before connectDevice is called again with the stored
                // password.
                DeviceAuthCallback parentCallback = (DeviceAuthCallback) inputCallback.owner;
                ((DeviceConnectDialog) parentCallback.owner).connectDevice((BlueDeviceBeen) parentCallback.payload, true, 1);
                return;
            case 1:
                DeviceConnectDialog deviceConnectDialog = (DeviceConnectDialog) this.owner;
                BaseActivity activity = deviceConnectDialog.activity;
                byte[] bArr = (byte[]) obj;
                if (success) {
                    // The response must hold at least 9 bytes, because indices 3 to 8 are read; a
                    // shorter array throws ArrayIndexOutOfBoundsException.
                    int byteToUnsignedInteger = ByteUtil.byteToUnsignedInteger(bArr[3]);
                    int byteToUnsignedInteger2 = ByteUtil.byteToUnsignedInteger(bArr[4]);
                    int byteToUnsignedInteger3 = ByteUtil.byteToUnsignedInteger(bArr[5]);
                    int byteToUnsignedInteger4 = ByteUtil.byteToUnsignedInteger(bArr[6]);
                    int byteToUnsignedInteger5 = ByteUtil.byteToUnsignedInteger(bArr[7]);
                    int byteToUnsignedInteger6 = ByteUtil.byteToUnsignedInteger(bArr[8]);
                    // If all six bytes are zero, confirm dialog type 2 is shown; any nonzero byte,
                    // e.g. 0,0,0,0,0,1, leads to the password prompt instead.
                    if (byteToUnsignedInteger == 0 && byteToUnsignedInteger2 == 0 && byteToUnsignedInteger3 == 0 && byteToUnsignedInteger4 == 0 && byteToUnsignedInteger5 == 0 && byteToUnsignedInteger6 == 0) {
                        deviceConnectDialog.showConfirmDialog(2, new ActionCallback(this, 27));
                    } else {
                        // The password dialog is created once and reused, so its click listeners
                        // are attached only on first use.
                        if (deviceConnectDialog.passwordDialog == null) {
                            LoadingDialog3 newDialog = deviceConnectDialog.passwordDialog = new LoadingDialog3(activity);
                            DevicePwdClickListener clickListener = new DevicePwdClickListener(this, 0);
                            newDialog.buttonText.setOnClickListener(clickListener);
                            deviceConnectDialog.passwordDialog.confirmListener = new DevicePwdClickListener(this, 1);
                        }
                        LoadingDialog3 loadingDialog3 = deviceConnectDialog.passwordDialog;
                        String string = activity.getResources().getString(R.string.pen_password_hint);
                        loadingDialog3.messageText.setText(string);
                        // The title colour is reset to grey here because a wrong password in kind
                        // 2 turns it red.
                        deviceConnectDialog.passwordDialog.titleText.setTextColor(Color.parseColor("#59606A"));
                        deviceConnectDialog.passwordDialog.titleText.setText(activity.getResources().getString(R.string.pen_password_verify_title));
                        deviceConnectDialog.passwordDialog.show();
                        // The input listener gets this callback and the response bytes, so the
                        // typed password can be checked against them later.
                        deviceConnectDialog.passwordDialog.progressView.setOnInputListener(new InputCallback(0, this, bArr));
                    }
                } else {
                    deviceConnectDialog.setLoading(false);
                }
                return;
            case 2:
                // This branch expects an InputCallback owner whose own owner is the
                // DeviceConnectDialog.
                InputCallback inputCallback2 = (InputCallback) this.owner;
                DeviceConnectDialog deviceConnectDialog2 = (DeviceConnectDialog) inputCallback2.owner;
                if (success) {
                    byte[] bArr2 = (byte[]) obj;
                    byte[] expected = deviceConnectDialog2.bluetoothService.encodePassword((String) this.payload);
                    // Response bytes 3 to 8 are matched one by one against the first six bytes of
                    // the encoded password, so encodePassword must return at least 6 bytes.
                    if (bArr2[3] == expected[0] && bArr2[4] == expected[1] && bArr2[5] == expected[2] && bArr2[6] == expected[3] && bArr2[7] == expected[4] && bArr2[8] == expected[5]) {
                        deviceConnectDialog2.dismissing = true;
                        // On a match, the service is switched to mode 1 before the password dialog
                        // closes.
                        deviceConnectDialog2.bluetoothService.setMode(1, new BluetoothActionCallback(this, 2));
                        deviceConnectDialog2.passwordDialog.dismiss();
                    } else {
                        deviceConnectDialog2.passwordDialog.titleText.setTextColor(Color.parseColor("#FF596A"));
                        deviceConnectDialog2.passwordDialog.titleText.setText(deviceConnectDialog2.activity.getResources().getString(R.string.pen_password_wrong));
                        // On a mismatch, the dialog stays open with a red title and an empty
                        // field, so the user can type the password again.
                        deviceConnectDialog2.passwordDialog.progressView.setText("");
                    }
                } else {
                    deviceConnectDialog2.setLoading(false);
                }
                return;
            // Handles kind 3 from the PopupEvent constructor, and any other kind passed to the
            // generic constructor.
            default:
                String password = (String) this.payload;
                PopupEvent popupEvent = (PopupEvent) this.owner;
                if (success) {
                    DeviceConnectDialog deviceConnectDialog3 = (DeviceConnectDialog) popupEvent.owner;
                    deviceConnectDialog3.dismissing = true;
                    BlueDeviceBeen device = deviceConnectDialog3.bluetoothService.getDevice();
                    // The password is stored only when the service currently has a device;
                    // otherwise only the callback receives it.
                    if (device != null) {
                        device.setPassWord(password);
                    }
                    ((ResultCallback4) popupEvent.payload).onCallBack(password);
                    ((DeviceConnectDialog) popupEvent.owner).confirmDialog.dismiss();
                } else {
                    ((ResultCallback4) popupEvent.payload).onCallBack(null);
                    // On failure the listener gets null, a connect-failed toast is shown, and the
                    // confirm dialog is dismissed.
                    BaseActivity popupActivity = ((DeviceConnectDialog) popupEvent.owner).activity;
                    popupActivity.showToast(popupActivity.getResources().getString(R.string.device_connect_failed));
                    ((DeviceConnectDialog) popupEvent.owner).confirmDialog.dismiss();
                }
                return;
        }
    }

    /**
     * Builds the kind 3 callback that reports the password through the PopupEvent's
     * ResultCallback4.
     */
    public DeviceAuthCallback(PopupEvent popupEvent, String password) {
        super(146);
        this.kind = 3;
        this.owner = popupEvent;
        this.payload = password;
    }

    /**
     * Takes any kind, so the caller must pass an owner and payload that match that kind's casts in
     * callback.
     */
    public DeviceAuthCallback(int kind, Object owner, Object payload) {
        super(147);
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
}
