/*
 * Completes a manual connection in two stages. The first reply carries a byte array, and six of
 * its bytes are sent back through requestVerifyEncodePwd. The second callback then decides the
 * outcome. On success it clears the connecting flag, reports state 2, updates first-device
 * preferences and posts the connect animation dialog, whose dismissal triggers the follow-up
 * requests. On any failure it reports state 0 where a callback exists and disconnects. Every
 * verification outcome ends by dismissing the activity's progress dialog on the UI thread.
 */
package com.lordalix.hinotes.util.bluetooth;

import android.content.DialogInterface;

import app.ui.ActionCallback;
import app.ui.BaseActivity;
import app.ui.Analytics;
import app.ui.MainActivity;

import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;

class ConnectCallback extends BtCallback {

    final HiBluetoothManager manager;
    final BtCallback fCallback;
    final BaseActivity currentActivity;
    final BlueDeviceBeen been;

    public ConnectCallback(HiBluetoothManager manager, int info, BtCallback callback, BaseActivity activity, BlueDeviceBeen been) {
        super(info);
        this.manager = manager;
        fCallback = callback;
        currentActivity = activity;
        this.been = been;
    }

    @Override
    public void callback(Object o, boolean success) {

        if (success) {
            // The reply must be a byte[] of at least 9 elements, or the indexing below throws. For
            // example, a 12-byte reply yields the six bytes at indices 3 through 8.
            byte[] vc = (byte[]) o;
            byte[] encodePwd = new byte[]{vc[3], vc[4], vc[5], vc[6], vc[7], vc[8]};
            // 131 is the same info value PwdInputCallback uses for its password check, so both
            // verification paths share one response handler.
            manager.requestVerifyEncodePwd(encodePwd, new BtCallback(131) {
                @Override
                public void callback(Object o, boolean success) {

                    if (fCallback != null) {
                        if (success) {
                            HiBluetoothManager.isConnecting = false;
                            // Unlike AutoConnectCallback, the success report comes before the
                            // preference update, but both happen before the dialog is posted.
                            fCallback.mainCallback(2, true);
                            if (!SPUtil.getBoolean(SPKey.HAD_DEVICE, false)) {
                                SPUtil.putBoolean(SPKey.IS_OPEN_AUTO_CNN, true);
                                SPUtil.putBoolean(SPKey.HAD_DEVICE, true);
                                Analytics.logEvent("DeviceCount");

                            }
                            // The activity is captured in a final local so the posted Runnable and
                            // dismiss listener refer to it.
                            final BaseActivity curActivity = currentActivity;
                            manager.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Here the requestParams and null checks run inside the posted
                                    // Runnable, not before posting, so the Runnable is always
                                    // queued but may do nothing.
                                    if (curActivity == null || fCallback == null || fCallback.requestParams != null) {
                                        return;
                                    }
                                    // Max info, packet distance and ROM are requested only after
                                    // the dialog is dismissed. Battery and the MainActivity
                                    // refresh happen only for an address not yet in
                                    // devicesHistory.
                                    curActivity.showCnnAnimDialog(true, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            manager.requestMaxInfo();
                                            manager.requestSetManyPacketDistance();
                                            manager.requestRom(null, false);
                                            if (!manager.devicesHistory.contains(been.getAddress())) {
                                                manager.devicesHistory.add(been.getAddress());
                                                manager.requestElectricity(null);
                                                ArrayList activities = (ArrayList) ActionCallback.getInstance().target;
                                                for (Object aActivity : activities) {
                                                    if (aActivity instanceof MainActivity) {
                                                        ((MainActivity) aActivity).getPresenter().refreshDeviceInfo(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    });

                                }
                            });

                        } else {
                            fCallback.mainCallback(0, false);
                            // A rejected code drops the link as well as reporting failure, so the
                            // next attempt starts from a fresh connection.
                            manager.disconnect();
                        }
                    } else {
                        // With no one to notify, the link is still dropped and the connecting flag
                        // cleared so later attempts are not blocked.
                        manager.disconnect();
                        HiBluetoothManager.isConnecting = false;
                    }

                    // This runs after every branch of the verification result, so the progress
                    // dialog is cleared on success and failure alike.
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentActivity.dismissProgressDialog();
                        }
                    });
                }
            });
        } else {
            // A failed first reply never reaches the verification step; the caller is told when
            // present and the link is always dropped.
            if (fCallback != null) {
                fCallback.mainCallback(0, false);
            }
            manager.disconnect();
        }
    }
}
