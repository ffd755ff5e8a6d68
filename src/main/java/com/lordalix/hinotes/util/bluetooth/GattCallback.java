/*
 * Drives one device's GATT session from connection to protocol verification. A connected state
 * starts service discovery. Discovery looks up the service and its write and notify
 * characteristics, enables notifications, requests an MTU of 141 and, 2100 ms later, sends the
 * verify request whose reply is echoed back once. Notification payloads are copied and handed to
 * the manager's receive executor. On disconnection, a pending entry under key 16 in mTack is
 * failed directly; otherwise the manager is finished, the user is informed and the GATT is closed.
 */
package com.lordalix.hinotes.util.bluetooth;

import app.ui.ActionCallback;
import app.ui.BaseActivity;
import app.ui.EventPoster;
import app.ui.LogUtil;
import app.ui.NoteEditActivity2;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

/**
 * 本类实现蓝牙连接与断开回调
 * 注意:回调本身非主线程
 */
class GattCallback extends BluetoothGattCallback {

    final HiBluetoothManager manager;
    final BlueDeviceBeen been;
    /**
     * Counts verify replies already echoed; only the reply seen while it is 0 is sent back, and
     * any later reply or failure disconnects.
     */
    int requestVerifyC = 0;
    public GattCallback(HiBluetoothManager manager, BlueDeviceBeen been) {
        this.manager = manager;
        this.been = been;
    }


    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
        //INT: in非主线程  状态码断开：0    连接：2

        LogUtil.d("debugble", "GATT连接状态变化：status=" + status + ", newState=" + newState);

        // Every state other than connected, including intermediate ones, takes the disconnect
        // branch below.
        if ( newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
            LogUtil.d("aaa", "连接成功！开始搜索服务");
            // mDevice is set at link-up, before services are discovered or the protocol is
            // verified.
            manager.mDevice = been;
        } else {
            // A callback under key 16 is failed with state 0 and removed, and the link dropped,
            // with no dialog or toast.
            BtCallback cb = manager.mTack.get(16);
            if (cb != null) {
                LogUtil.d("aaa", "断开连接");
                manager.disconnect();
                cb.mainCallback(0, false);
                manager.mTack.remove(16);
            } else {
                // Without that entry, the full teardown runs: finishAll now, then UI notice,
                // disconnect, event and close on the handler.
                manager.finishAll();
                manager.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // IS_CONNECT is cleared before any UI is shown, so repeated disconnect
                        // reports show the failure notice at most once.
                        if (HiBluetoothManager.IS_CONNECT) {
                            //判断是否弹出断开连接失败
                            HiBluetoothManager.IS_CONNECT = false;

                            BaseActivity curActivity = ActionCallback.getInstance().getLastItem();

                            // A finishing activity or NoteEditActivity2 gets only a toast, and a
                            // null activity gets nothing. Any other activity gets the connect
                            // animation dialog with false.
                            if (curActivity == null || curActivity.isFinishing() || curActivity instanceof NoteEditActivity2) {
                                if (curActivity != null)
                                    ActionCallback.getInstance().getLastItem().showToast(MyApplication.getInstance().getString(R.string.connect_failed));
                            } else {
                                curActivity.showCnnAnimDialog(false, null);
                            }
                        }
                        // These teardown steps run whether or not a notice was shown.
                        manager.disconnectNow();
                        EventPoster.post(9, EventBus.getDefault());

                        gatt.close();
                        LogUtil.d("aaa", "连接状态改变  连接状态：" + HiBluetoothManager.isConnecting);

                        HiBluetoothManager.isConnecting = false;

                    }
                });
            }
        }
    }

    //BLE通知收到数据：线程 非主
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] originData = characteristic.getValue();
        // Copies the value first so the executor thread works on this notification's bytes even if
        // the characteristic's value is replaced by a later one.
        final byte[] data = new byte[originData.length];
        for (int i = 0; i < originData.length; i++) {
            data[i] = originData[i];
        }
        manager.mSingleReceiveThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions from message handling are printed and swallowed here so they do not
                // escape into the executor.
                try {
                    manager.onReceiveBlueMsg(been, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // An MTU below 141 only produces a toast; the connection carries on with the smaller
            // size.
            if (mtu < 141) {
                BaseActivity curActivity = ActionCallback.getInstance().getLastItem();
                if (curActivity == null || curActivity.isFinishing())
                    return;
                curActivity.showToast(curActivity.getString(R.string.mtu_unsuccess));
            }
        } else {
            // A failed MTU request is retried after 100 ms only while a key-16 entry is still
            // pending in mTack.
            if (manager.mTack.get(16) != null) {
                manager.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gatt.requestMtu(141);
                    }
                }, 100);
            }
        }
    }

    //服务发现结果：在非主线程
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        LogUtil.d("debugble", "服务发现结果：status=" + status);
        // status:  0成功 其它失败
        LogUtil.d("aaa", "搜索服务成功！开始请求Mtu");
        manager.bluetoothGattService = manager.mBluetoothGatt.getService(UUID.fromString(HiBluetoothManager.getServiceUuid(manager)));
        // Without the expected service there is nothing to talk to, so the link is dropped before
        // any characteristic is looked up.
        if (manager.bluetoothGattService == null) {
            manager.disconnect();
            return;
        }
        manager.writeCharacteristic = manager.bluetoothGattService.getCharacteristic(UUID.fromString(HiBluetoothManager.getWriteUuid(manager)));

        manager.notifyCharacteristic = manager.bluetoothGattService.getCharacteristic(UUID.fromString(HiBluetoothManager.getNotifyUuid(manager)));
        //开启notify
        gatt.setCharacteristicNotification(manager.notifyCharacteristic, true);
        // Notifications are enabled on the write characteristic as well as the notify one.
        gatt.setCharacteristicNotification(manager.writeCharacteristic, true);

        // The verify request waits 2100 ms after the MTU request whatever its outcome, so it does
        // not depend on onMtuChanged having fired.
        gatt.requestMtu(141);
        manager.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 过完amtu ，请求协议校验
                BtCallback cb = new BtCallback(129) {
                    @Override
                    public void callback(Object o, boolean success) {
                        //协议校验回调
                        if (success && requestVerifyC == 0) {
                            requestVerifyC++;// 发确认校验码
                            // The successful reply is sent back to the device unchanged as the
                            // confirmation.
                            manager.sendMsg((byte[]) o);
                        } else {
                            manager.disconnect();
                        }
                    }
                };
                // Sets a timeout of 10000 on this verify request before it is sent.
                cb.timeOut = 10000L;
                manager.requestVerify(cb);
            }
        }, 2100);
    }
}
