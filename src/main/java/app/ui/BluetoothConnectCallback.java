/*
 * Handles the result code of a Bluetooth connect attempt made through a DeviceConnectDialog. It
 * keeps the device, retry count and auto-retry flag so that a failure can start another attempt.
 * The result is cast to Integer, so any other non-null type throws ClassCastException.
 */
package app.ui;

import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.service.BluetoothBinder;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

import org.greenrobot.eventbus.EventBus;

public final class BluetoothConnectCallback extends BtCallback {
    public final DeviceConnectDialog dialog;
    public final boolean autoRetry;

    public final BlueDeviceBeen device;
    public final int retryCount;

    public BluetoothConnectCallback(
            final DeviceConnectDialog dialog,
            final Integer handler,
            final int retryCount,
            final BlueDeviceBeen device,
            final boolean autoConnect) {
        super(16, handler);
        this.dialog = dialog;
        this.device = device;
        this.retryCount = retryCount;
        this.autoRetry = autoConnect;
    }

    @Override
    public void callback(Object state, final boolean isRemote) {
        if (state == null) {
            // A missing result counts as a failed attempt unless a device is already connected.
            state = 0;
            dialog.setLoading(false);
            if (HiBluetoothManager.IS_CONNECT) return;
        }
        
        dialog.dismissing = false;
        final BluetoothBinder bluetooth = dialog.bluetoothService;
        // Codes 2 and 1 both stop loading and register the dialog's callbacks, differing only in
        // whether the encryption switch is opened.
        switch ((Integer) state) {
            case 2:
                dialog.setLoading(false);
                dialog.encryptSwitch.setOpened(true);
                dialog.registerCallbacks();
                break;
            case 0:
                // With retryCount 2, a failure calls connectDevice with 1. Teardown, ending with
                // MainActivity's reconnect dialog, happens only when the count here is 0, and it
                // needs the dialog's activity to be a MainActivity.
                if (this.retryCount > 0) {
                    this.dialog.connectDevice(device, autoRetry, retryCount - 1);
                } else {
                    dialog.setLoading(false);
                    dialog.dismiss();
                    bluetooth.disconnect();
                    ((MainActivity) dialog.activity).showReCnnDialog(device);
                }
                break;
            case 1:
                dialog.setLoading(false);
                dialog.encryptSwitch.setOpened(false);
                dialog.registerCallbacks();
                break;
            case -1:
                dialog.setLoading(false);
                bluetooth.disconnect();
                dialog.dismiss();
                EventPoster.post(9, EventBus.getDefault());
                break;
            // Other codes only stop loading; nothing else is torn down.
            default:
                dialog.setLoading(false);
                break;
        }
    }
}
