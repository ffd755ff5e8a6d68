/*
 * Completes an automatic Bluetooth connection once the device has answered. On success with a
 * forwarding callback present, it clears the shared connecting flag and records the first-ever
 * device in preferences. It then reports state 2 to the wrapped callback and, if allowed, posts a
 * connect animation dialog on the manager's handler. When that dialog is dismissed, the follow-up
 * device requests are sent. A failed attempt reports state 0, and a missing forwarding callback
 * only clears the connecting flag.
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

class AutoConnectCallback extends BtCallback {
    final HiBluetoothManager manager;
    final BtCallback fCallback;
    final BaseActivity currentActivity;
    final BlueDeviceBeen been;

    public AutoConnectCallback(HiBluetoothManager manager, int info, BtCallback callback, BaseActivity currentActivity, BlueDeviceBeen been) {
        super(info);
        this.manager = manager;
        fCallback = callback;
        this.currentActivity = currentActivity;
        this.been = been;
    }

    @Override
    public void callback(Object o, boolean success) {
        if (fCallback != null) {
            if (success) {
                HiBluetoothManager.isConnecting = false;
                // HAD_DEVICE is false only until the first successful connection, so auto-connect
                // is switched on and the event is logged once per install, not once per
                // connection.
                if (!SPUtil.getBoolean(SPKey.HAD_DEVICE, false)) {
                    SPUtil.putBoolean(SPKey.IS_OPEN_AUTO_CNN, true);
                    SPUtil.putBoolean(SPKey.HAD_DEVICE, true);
                    Analytics.logEvent("DeviceCount");

                }

                // The wrapped callback learns of success before any UI runs, so it is told even
                // when the dialog branch returns early.
                fCallback.mainCallback(2, true);
                // A non-null requestParams means the caller wanted only the result: no dialog and
                // no follow-up requests are sent.
                if (currentActivity == null || fCallback == null || fCallback.requestParams != null) {
                    return;
                }

                // Posted to the manager's handler because this callback may arrive off the UI
                // thread and the dialog must be shown from there.
                manager.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        currentActivity.showCnnAnimDialog(true, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // These three requests go out only after the user dismisses the
                                // animation dialog, so nothing is queued while it is on screen.
                                manager.requestMaxInfo();
                                manager.requestSetManyPacketDistance();
                                manager.requestRom(null, false);

                                // devicesHistory limits the battery request and MainActivity
                                // refresh to once per address for this manager.
                                if (!manager.devicesHistory.contains(been.getAddress())) {
                                    manager.devicesHistory.add(been.getAddress());
                                    manager.requestElectricity(null);

                                    // target is cast to a raw ArrayList of open activities; only
                                    // the first MainActivity found is refreshed, then the loop
                                    // stops.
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
                // A failed attempt leaves isConnecting as it is here; only the success path and
                // the null-callback path reset it.
                fCallback.mainCallback(0, false);
            }
        } else {
            HiBluetoothManager.isConnecting = false;
        }
    }
}
