/*
 * Handles the reply to a pen connection attempt for DeviceConnectDialog. It maps the reply code to
 * a dialog outcome. On a retry code, it calls connectDevice again with one fewer retry. Every
 * final outcome clears the loading state.
 */
package app.ui;

import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Result of a connect started from the device dialog. The reply code is -1 failed, 0 retry,
 * 1 connected in public mode, 2 connected in personal (password) mode; retry is the number of
 * extra attempts left after a 0, after which the reconnect dialog is offered.
 */
public final class ConnectResultCallback extends BtCallback {
    public final DeviceConnectDialog dialog;
    public final int retry;
    public final BlueDeviceBeen device;
    public final boolean flag;

    public ConnectResultCallback(DeviceConnectDialog dialog, Object requestParams, int retry,
                                 BlueDeviceBeen device, boolean flag) {
        super(16, requestParams);
        this.dialog = dialog;
        this.retry = retry;
        this.device = device;
        this.flag = flag;
    }

    @Override
    public void callback(Object result, boolean isSuccess) {
        DeviceConnectDialog dialog = this.dialog;
        // A null reply counts as 0; it is ignored when the manager already reports a connection.
        if (result == null) {
            result = 0;
            dialog.setLoading(false);
            // This early return leaves dismissing unchanged.
            if (HiBluetoothManager.IS_CONNECT) {
                return;
            }
        }
        dialog.dismissing = false;
        switch ((Integer) result) {
            case -1:
                dialog.setLoading(false);
                dialog.bluetoothService.disconnect();
                dialog.dismiss();
                EventBus.getDefault().post(new SimpleEvent<>(9));
                break;
            case 0:
                // Example: starting with retry 2, two more attempts are made (with retry 1, then
                // 0), and a third 0 reply shows the reconnect dialog.
                if (retry > 0) {
                    dialog.connectDevice(device, flag, retry - 1);
                } else {
                    // The dialog's activity must be a MainActivity for the reconnect dialog to be
                    // shown.
                    dialog.setLoading(false);
                    dialog.dismiss();
                    dialog.bluetoothService.disconnect();
                    ((MainActivity) dialog.activity).showReCnnDialog(device);
                }
                break;
            case 1:
            case 2:
                dialog.setLoading(false);
                // The encryption switch reflects the mode: on for 2, off for 1.
                dialog.encryptSwitch.setOpened((Integer) result == 2);
                // Battery and storage of the pen are read again, as the rings' clicks do.
                new DialogActionListener(dialog, 3).onClick(null);
                new DialogActionListener(dialog, 4).onClick(null);
                break;
            default:
                // Any other code only stops the loading indicator.
                dialog.setLoading(false);
                break;
        }
    }
}
