/*
 * Relays hardware OTA update events to the owning click listener's activity. Begin enables the
 * sync progress dialog and progress updates feed it; success, failure and disconnect each
 * disconnect the binder, disable the dialog and set the auto-connect flag back to true.
 */
package app.ui;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.util.bluetooth.OTAUtils;

public final class OtaUpdateListener implements OTAUtils.OnUpdateHardwareStateChangListener {
    public final DownloadClickListener owner;

    public OtaUpdateListener(DownloadClickListener owner) {
        this.owner = owner;
    }

    /**
     * Connection events need no UI change.
     */
    @Override
    public void onCnn() {
    }

    @Override
    public void onDisCnn() {
        owner.activity.mBinder.disconnectNow();
        owner.activity.setSynProgressDialogShowEnable(false, false);
        HiBluetoothManager.IS_AUTO_CONNECT = true;
    }

    @Override
    public void onProgress(int progress) {
        // Progress is reported against a fixed maximum of 100, e.g. 40 shows as 40 of 100.
        owner.activity.setSysPacketProgress(progress, 100);
    }

    @Override
    public void onUpdateBegin() {
        owner.activity.setSynProgressDialogShowEnable(true, false);
    }

    @Override
    public void onUpdateFail() {
        HiBluetoothManager.IS_AUTO_CONNECT = true;
        // Failure shows the failure toast before tearing down, unlike disconnect, which shows
        // none.
        owner.activity.showToast(owner.activity.getString(R.string.ota_update_failed));
        owner.activity.mBinder.disconnectNow();
        owner.activity.setSynProgressDialogShowEnable(false, false);
        HiBluetoothManager.IS_AUTO_CONNECT = true;
    }

    @Override
    public void onUpdateSuccess() {
        owner.activity.showToast(owner.activity.getString(R.string.ota_update_success));
        owner.activity.mBinder.disconnectNow();
        owner.activity.setSynProgressDialogShowEnable(false, false);
        HiBluetoothManager.IS_AUTO_CONNECT = true;
    }
}
