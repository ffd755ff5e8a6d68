/*
 * Routes the result of a Bluetooth operation to one of several handlers, picked by the kind fixed
 * at construction, with a target whose type depends on that kind. Some kinds chain: kind 7, on
 * success, issues setMode with a new kind-6 callback wrapping itself, and kind 6 disconnects. The
 * page import runs under the default kind; when a page fails while the pen is still connected,
 * deletePage is retried through a kind-9 wrapper and then a kind-8 wrapper. Each wrapper reaches
 * the original TaskRunnable by walking back through the target fields. The sync, battery and
 * device dialogs are updated directly from these results.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.PageInfo;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

import java.util.ArrayList;

public final class BluetoothActionCallback extends BtCallback {
    // Selects which of the behaviours in callback() this instance performs.
    public final int kind;
    /**
     * Holds whatever object the branch for this kind casts to, including an earlier
     * BluetoothActionCallback in the retry and mode chains.
     */
    public final Object target;

    @Override // com.lordalix.hinotes.util.bluetooth.BtCallback
    public final void callback(Object result, boolean success) {
        switch (this.kind) {
            // On success, drops the binder's connection and confirms the unbind with a toast; a
            // failure does nothing.
            case 0:
                ConnectCallback connectCallback = (ConnectCallback) this.target;
                if (success) {
                    connectCallback.owner.mBinder.disconnect();
                    MainActivity mainActivity = connectCallback.owner;
                    mainActivity.showToast(mainActivity.getString(R.string.setting_unbind_success));
                    return;
                }
                return;
            case 1:
                // Here the target is an ActionCallback whose target is a DeviceAuthCallback
                // carrying the device as payload and the dialog as owner.
                ActionCallback multiRoleDispatcher = (ActionCallback) this.target;
                if (success) {
                    ((BlueDeviceBeen) ((DeviceAuthCallback) multiRoleDispatcher.target).payload).setAutoConnect(false);
                    DeviceAuthCallback deviceAuthCallback = (DeviceAuthCallback) multiRoleDispatcher.target;
                    ((DeviceConnectDialog) deviceAuthCallback.owner).connectDevice((BlueDeviceBeen) deviceAuthCallback.payload, true, 0);
                    return;
                }
                // On a failed authentication, shows the auth_failed toast and stops the dialog's
                // loading state.
                DeviceConnectDialog deviceConnectDialog = (DeviceConnectDialog) ((DeviceAuthCallback) multiRoleDispatcher.target).owner;
                BaseActivity baseActivity = deviceConnectDialog.activity;
                baseActivity.showToast(baseActivity.getResources().getString(R.string.auth_failed));
                ((DeviceConnectDialog) ((DeviceAuthCallback) multiRoleDispatcher.target).owner).setLoading(false);
                return;
            case 2:
                // Two levels are walked here: the DeviceAuthCallback's owner is an InputCallback,
                // whose owner is the dialog and whose data is the device.
                DeviceAuthCallback deviceAuthCallback2 = (DeviceAuthCallback) this.target;
                if (success) {
                    InputCallback inputCallback = (InputCallback) deviceAuthCallback2.owner;
                    ((DeviceConnectDialog) inputCallback.owner).connectDevice((BlueDeviceBeen) inputCallback.data, false, 1);
                    return;
                }
                ((DeviceConnectDialog) ((InputCallback) deviceAuthCallback2.owner).owner).setLoading(false);
                ((DeviceConnectDialog) ((InputCallback) deviceAuthCallback2.owner).owner).encryptSwitch.setOpened(true);
                return;
            case 3:
                DialogActionListener dialogActionListener = (DialogActionListener) this.target;
                if (success) {
                    // The result is read as two counts, and the percentage is computed with float
                    // division. For example, {3, 12} gives 25. A zero second count gives NaN or
                    // Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                    int[] counts = (int[]) result;
                    int percent = (int) ((float) counts[0] / counts[1] * 100.0f);
                    dialogActionListener.dialog.rightCenterView.setProgress(percent);
                    dialogActionListener.dialog.syncStatusText.setText(counts[0] + "/" + counts[1]);
                    // The device button gets the active_pen background only when both counts are
                    // equal, and the red-light oval otherwise.
                    if (counts[0] == counts[1]) {
                        ((MainActivity) dialogActionListener.dialog.activity).getDeviceBtn().setBackgroundResource(R.drawable.active_pen);
                    } else {
                        ((MainActivity) dialogActionListener.dialog.activity).getDeviceBtn().setBackgroundResource(R.drawable.shape_redlight_oval);
                    }
                    // The threshold is strict, so exactly 20 percent still takes the low-power
                    // icon and the second colour.
                    if (percent > 20) {
                        dialogActionListener.dialog.rightCenterView.setCenterImgResources(R.drawable.icon_sync_bluetooth);
                        dialogActionListener.dialog.rightCenterView.setProgressColor(Color.parseColor("#3BD396"));
                        return;
                    } else {
                        dialogActionListener.dialog.rightCenterView.setCenterImgResources(R.drawable.icon_lowpower_bluetooth);
                        dialogActionListener.dialog.rightCenterView.setProgressColor(Color.parseColor("#FF617A"));
                        return;
                    }
                }
                return;
            case 4:
                DialogActionListener dialogActionListener2 = (DialogActionListener) this.target;
                if (success) {
                    // The result is an Integer percentage, shown as-is on the left view and as
                    // text with a "%" suffix.
                    dialogActionListener2.dialog.leftCenterView.setProgress((Integer) result);
                    dialogActionListener2.dialog.okText.setText(((Integer) result) + "%");
                    if (((Integer) result).intValue() > 20) {
                        dialogActionListener2.dialog.leftCenterView.setCenterImgResources(R.drawable.icon_mouse_power);
                        dialogActionListener2.dialog.leftCenterView.setProgressColor(Color.parseColor("#3BD396"));
                        return;
                    } else {
                        dialogActionListener2.dialog.leftCenterView.setCenterImgResources(R.drawable.icon_mouse_lowpower);
                        dialogActionListener2.dialog.leftCenterView.setProgressColor(Color.parseColor("#FF617A"));
                        return;
                    }
                }
                return;
            case 5:
                ClickHandler clickHandler = (ClickHandler) this.target;
                ((DeviceConnectDialog) clickHandler.first).registerCallbacks();
                if (success) {
                    BaseActivity baseActivity2 = ((DeviceConnectDialog) clickHandler.first).activity;
                    baseActivity2.showToast(baseActivity2.getString(R.string.sync_disabled_success_tip));
                }
                ((DeviceConnectDialog) clickHandler.first).syncIcon.setVisibility(View.VISIBLE);
                ((DeviceConnectDialog) clickHandler.first).switchProgress.setVisibility(View.GONE);
                return;
            case 6:
                // Only this case leaves the switch by break, so it falls through to the logging
                // and disconnect code after it.
                break;
            case 7:
                // Logs the result of the operation before acting on it.
                LogUtil.log("重置密码结果：", success + "");
                if (success) {
                    ((MainView) ((MobileCheckObserver) this.target).presenter.view).getBinder().setMode(1, new BluetoothActionCallback(this, 6));
                    return;
                }
                return;
            case 8:
                // This instance wraps a kind-9 callback, which wraps the default-kind callback, so
                // two hops reach the callback whose target is the TaskRunnable.
                BluetoothActionCallback callback = (BluetoothActionCallback) ((BluetoothActionCallback) this.target).target;
                if (success) {
                    BluetoothImportTask bluetoothImportTask = (BluetoothImportTask) ((TaskRunnable) callback.target).first;
                    NoteHomePresenter noteHomePresenter = bluetoothImportTask.presenter;
                    // The count includes the page just finished. For example, position 5 with
                    // count 3 starts the next sync at position 6 with count 2.
                    int remaining = bluetoothImportTask.count - 1;
                    if (remaining > 0) {
                        noteHomePresenter.startPackageSync(bluetoothImportTask.position + 1, remaining, 3, bluetoothImportTask.noteInfo);
                        BluetoothImportTask bluetoothImportTask2 = (BluetoothImportTask) ((TaskRunnable) callback.target).first;
                        ArrayList arrayList = bluetoothImportTask2.presenter.packageList;
                        // The finished position is recorded only when the presenter has a package
                        // list.
                        if (arrayList != null) {
                            arrayList.add(bluetoothImportTask2.position);
                            return;
                        }
                        return;
                    }
                    ((MainView) noteHomePresenter.view).showToast(noteHomePresenter.activity.getResources().getString(R.string.sync_notes_success));
                    ((MainView) ((BluetoothImportTask) ((TaskRunnable) callback.target).first).presenter.view).setSynProgressDialogShowEnable(false, true);
                    ((BluetoothImportTask) ((TaskRunnable) callback.target).first).presenter.clearDevices();
                    ((BluetoothImportTask) ((TaskRunnable) callback.target).first).presenter.fetchDeviceInfo();
                    return;
                }
                // Third failed attempt: no further retry, whatever the connection state. Note info
                // is written to the database only when the task has a page attached.
                if (((PageInfo) ((TaskRunnable) callback.target).second) != null) {
                    NoteHomePresenter.updateDatabaseInfo(((BluetoothImportTask) ((TaskRunnable) callback.target).first).noteInfo);
                }
                BasePresenter2 basePresenter2 = ((BluetoothImportTask) ((TaskRunnable) callback.target).first).presenter;
                ((MainView) basePresenter2.view).showToast(basePresenter2.activity.getResources().getString(R.string.sync_notes_fail));
                ((MainView) ((BluetoothImportTask) ((TaskRunnable) callback.target).first).presenter.view).setSynProgressDialogShowEnable(false, true);
                return;
            case 9:
                // This instance wraps the default-kind callback, whose target is the TaskRunnable.
                TaskRunnable taskRunnable = (TaskRunnable) ((BluetoothActionCallback) this.target).target;
                if (success) {
                    BluetoothImportTask bluetoothImportTask3 = (BluetoothImportTask) taskRunnable.first;
                    NoteHomePresenter noteHomePresenter2 = bluetoothImportTask3.presenter;
                    int remaining2 = bluetoothImportTask3.count - 1;
                    if (remaining2 > 0) {
                        noteHomePresenter2.startPackageSync(bluetoothImportTask3.position + 1, remaining2, 3, bluetoothImportTask3.noteInfo);
                        BluetoothImportTask bluetoothImportTask4 = (BluetoothImportTask) taskRunnable.first;
                        ArrayList arrayList2 = bluetoothImportTask4.presenter.packageList;
                        if (arrayList2 != null) {
                            arrayList2.add(bluetoothImportTask4.position);
                            return;
                        }
                        return;
                    }
                    ((MainView) noteHomePresenter2.view).showToast(noteHomePresenter2.activity.getResources().getString(R.string.sync_notes_success));
                    ((MainView) ((BluetoothImportTask) taskRunnable.first).presenter.view).setSynProgressDialogShowEnable(false, true);
                    ((BluetoothImportTask) taskRunnable.first).presenter.clearDevices();
                    ((BluetoothImportTask) taskRunnable.first).presenter.fetchDeviceInfo();
                    return;
                } else if (!HiBluetoothManager.IS_CONNECT) {
                    if (((PageInfo) taskRunnable.second) != null) {
                        NoteHomePresenter.updateDatabaseInfo(((BluetoothImportTask) taskRunnable.first).noteInfo);
                    }
                    BasePresenter2 basePresenter22 = ((BluetoothImportTask) taskRunnable.first).presenter;
                    ((MainView) basePresenter22.view).showToast(basePresenter22.activity.getResources().getString(R.string.sync_notes_fail));
                    ((MainView) ((BluetoothImportTask) taskRunnable.first).presenter.view).setSynProgressDialogShowEnable(false, true);
                    return;
                } else {
                    ((MainView) ((BluetoothImportTask) taskRunnable.first).presenter.view).getBinder().deletePage(((BluetoothImportTask) taskRunnable.first).position, new BluetoothActionCallback(false, 8, this));
                    return;
                }
            default:
                // The first import attempt for a page. The TaskRunnable's first field is the
                // import task and its second is the optional page info.
                TaskRunnable taskRunnable2 = (TaskRunnable) this.target;
                BluetoothImportTask bluetoothImportTask5 = (BluetoothImportTask) taskRunnable2.first;
                if (success) {
                    NoteHomePresenter noteHomePresenter3 = bluetoothImportTask5.presenter;
                    int remaining3 = bluetoothImportTask5.count - 1;
                    if (remaining3 > 0) {
                        noteHomePresenter3.startPackageSync(bluetoothImportTask5.position + 1, remaining3, 3, bluetoothImportTask5.noteInfo);
                        ArrayList arrayList3 = bluetoothImportTask5.presenter.packageList;
                        if (arrayList3 != null) {
                            arrayList3.add(bluetoothImportTask5.position);
                            return;
                        }
                        return;
                    }
                    ((MainView) noteHomePresenter3.view).showToast(noteHomePresenter3.activity.getResources().getString(R.string.sync_notes_success));
                    ((MainView) bluetoothImportTask5.presenter.view).setSynProgressDialogShowEnable(false, true);
                    bluetoothImportTask5.presenter.clearDevices();
                    bluetoothImportTask5.presenter.fetchDeviceInfo();
                    return;
                } else if (!HiBluetoothManager.IS_CONNECT) {
                    if (((PageInfo) taskRunnable2.second) != null) {
                        NoteHomePresenter.updateDatabaseInfo(bluetoothImportTask5.noteInfo);
                    }
                    BasePresenter2 basePresenter23 = bluetoothImportTask5.presenter;
                    ((MainView) basePresenter23.view).showToast(basePresenter23.activity.getResources().getString(R.string.sync_notes_fail));
                    ((MainView) bluetoothImportTask5.presenter.view).setSynProgressDialogShowEnable(false, true);
                    return;
                } else {
                    ((MainView) bluetoothImportTask5.presenter.view).getBinder().deletePage(bluetoothImportTask5.position, new BluetoothActionCallback(false, 9, this));
                    return;
                }
        }
        // Reached only from kind 6, whose target is the kind-7 callback holding the
        // MobileCheckObserver.
        LogUtil.log("设置模式结果：", success + "");
        if (success) {
            ((MainView) ((MobileCheckObserver) ((BluetoothActionCallback) this.target).target).presenter.view).getBinder().disconnect();
        }
    }

    /**
     * Stores only the kind and target; the flag is not read in any code here.
     */
    public BluetoothActionCallback(boolean flag, int kind, Object target) {
        super(139);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 3: reads sync counts into the right-hand view of the dialog.
     */
    public BluetoothActionCallback(DialogActionListener dialogActionListener) {
        super(143);
        this.kind = 3;
        this.target = dialogActionListener;
    }

    /**
     * The byte parameter only selects this overload, which sets kind 4 for the battery result.
     */
    public BluetoothActionCallback(DialogActionListener dialogActionListener, byte overloadTag) {
        super(142);
        this.kind = 4;
        this.target = dialogActionListener;
    }

    /**
     * Kind 5: handles the result of disabling sync.
     */
    public BluetoothActionCallback(ClickHandler clickHandler) {
        super(140);
        this.kind = 5;
        this.target = clickHandler;
    }

    /**
     * Kind 7: starts the mode-reset chain.
     */
    public BluetoothActionCallback(MobileCheckObserver mobileCheckObserver) {
        super(146);
        this.kind = 7;
        this.target = mobileCheckObserver;
    }

    /**
     * Takes any kind, so the caller must give a target whose type matches the branch for that
     * kind.
     */
    public BluetoothActionCallback(Object target, int kind) {
        super(132);
        this.kind = kind;
        this.target = target;
    }
}
