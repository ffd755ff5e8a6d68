/*
 * Creates one HiBluetoothManager when the service starts and hands bound clients a binder that
 * reaches it through the service's field. onDestroy disconnects and releases the manager, then
 * nulls the field, which is why the scan method checks for null first. Scan results pass through
 * an inner callback that forwards end and findDevice to the caller but drops the manager's begin.
 */
package com.lordalix.hinotes.service;


import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;
import com.lordalix.hinotes.widget.itf.DeviceScanCallback;

/**
 * Bound service that owns the pen's Bluetooth manager for the life of the bound screens. Clients
 * get a {@link BluetoothDeviceBinder}, which is a {@link BluetoothBinder}.
 */
public class BluetoothDeviceService extends Service {

    public HiBluetoothManager mHiBluetoothManager;

    private BluetoothDeviceBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        mHiBluetoothManager = new HiBluetoothManager(this);
        // Built after the manager so the binder can reach it as soon as a client binds.
        mBinder = new BluetoothDeviceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Disconnect runs before onDestroy so the link is closed while the manager still exists;
        // the field is then nulled for the binder's check.
        if (mHiBluetoothManager != null) {
            mHiBluetoothManager.disconnectNow();
            mHiBluetoothManager.onDestroy();
            mHiBluetoothManager = null;
        }
        super.onDestroy();
    }

    /**
     * The binder with the names the device dialogs use.
     */
    public static class BluetoothDeviceBinder extends BluetoothBinder {

        public BluetoothDeviceBinder(BluetoothDeviceService service) {
            super(service);
        }

        public BlueDeviceBeen getCurrentConnectDevice() {
            return getDevice();
        }

        public byte[] encodePwd(String pwd) {
            return encodePassword(pwd);
        }

        /** 清除设备离线缓存 */
        public void clearAllCache(BtCallback callback) {
            clearRequest(callback);
        }

        /**
         * Scans for pens; begin is called at once, findDevice for each device, end when the scan
         * stops.
         */
        public void startScanBluetoothDevices(final DeviceScanCallback callback) {
            // With the manager already released the caller still gets end, so waiting UI can
            // close; begin is not sent in that case.
            if (service.mHiBluetoothManager == null) {
                callback.end();
                return;
            }
            callback.begin();
            service.mHiBluetoothManager.startScan(new DeviceScanCallback() {
                // Left empty because begin was already sent to the caller before the scan started;
                // forwarding it would send it twice.
                @Override
                public void begin() {
                }

                @Override
                public void end() {
                    callback.end();
                }

                @Override
                public void findDevice(BluetoothDevice device) {
                    callback.findDevice(device);
                }
            });
        }
    }
}
