/*
 * Handles the serial entered in the password prompt of a ShowPwdPromptTask. It stores the value on
 * the manager, shows a progress dialog and sends it for verification. On success it clears the
 * connecting flag, updates first-device preferences, reports state 2, posts the connect animation
 * dialog (whose dismissal sends the follow-up requests) and closes the prompt. On rejection it
 * reopens the prompt with a red error message and cleared progress text. The progress dialog is
 * dismissed on the UI thread for every result.
 */
package com.lordalix.hinotes.util.bluetooth;

import android.content.DialogInterface;
import android.graphics.Color;

import app.ui.ActionCallback;
import app.ui.InputCallbackBase;
import app.ui.Analytics;
import app.ui.MainActivity;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.util.ArrayList;

class PwdInputCallback extends InputCallbackBase {

    final ShowPwdPromptTask owner;

    public PwdInputCallback(ShowPwdPromptTask owner) {
        this.owner = owner;
    }

    @Override
    public void onInputFinished(final String value) {
        // The entered value is stored before verification, so mPwd holds the last attempt even
        // when it is rejected.
        owner.manager.mPwd = value;

        owner.currentActivity.showProgressDialog(MyApplication.getInstance().getResources().getString(R.string.authorize_device_sn));

        owner.manager.requestVerifyPwd(value, new BtCallback(131) {
            @Override
            public void callback(Object o, boolean success) {
                if (owner.fCallback != null) {
                    if (success) {
                        HiBluetoothManager.isConnecting = false;
                        if (!SPUtil.getBoolean(SPKey.HAD_DEVICE, false)) {
                            SPUtil.putBoolean(SPKey.IS_OPEN_AUTO_CNN, true);
                            SPUtil.putBoolean(SPKey.HAD_DEVICE, true);
                            Analytics.logEvent("DeviceCount");
                        }
                        owner.fCallback.mainCallback(2, true);

                        // The dialog is posted only when an activity exists and the caller set no
                        // requestParams; either way the prompt is dismissed below.
                        if (owner.currentActivity != null && owner.fCallback != null && owner.fCallback.requestParams == null) {
                            owner.manager.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    owner.currentActivity.showCnnAnimDialog(true, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            owner.manager.requestMaxInfo();
                                            owner.manager.requestSetManyPacketDistance();
                                            owner.manager.requestRom(null, false);

                                            // Battery request and MainActivity refresh run once
                                            // per address for this manager.
                                            if (!owner.manager.devicesHistory.contains(owner.been.getAddress())) {
                                                owner.manager.devicesHistory.add(owner.been.getAddress());
                                                owner.manager.requestElectricity(null);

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
                        }

                        // Dismissing the prompt here runs right after posting, before the
                        // animation dialog appears.
                        owner.manager.mPwdVerifyDialog.dismiss();
                    } else {
                        owner.manager.mPwdVerifyDialog.messageText.setTextColor(Color.parseColor("#FF596A"));
                        owner.manager.mPwdVerifyDialog.messageText.setText(MyApplication.getInstance().getResources().getString(R.string.sn_incorrect_please_reenter));
                        owner.manager.mPwdVerifyDialog.progressView.setText("");
                        // The same prompt dialog is reused for the retry, so the next entry comes
                        // back through onInputFinished.
                        owner.manager.mPwdVerifyDialog.show();
                    }
                } else {
                    // With no forwarding callback, only the flag is cleared; the prompt is neither
                    // dismissed nor updated.
                    HiBluetoothManager.isConnecting = false;
                }

                // Runs after every branch, so the progress dialog shown at the start of input
                // handling is always cleared.
                owner.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        owner.currentActivity.dismissProgressDialog();
                    }
                });
            }
        });
    }
}
