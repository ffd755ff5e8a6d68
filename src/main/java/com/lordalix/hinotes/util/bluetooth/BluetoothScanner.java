/*
 * Watches for the pen device by name and hands each match to a `DeviceScanCallback`. `autoScan`
 * installs a timer that ticks every 8 seconds and only scans when preferences, session, adapter
 * state and the absence of a GATT link allow it. `startScan` begins a user scan, and its
 * `isScanByUser` flag makes the timer ticks stand aside. Before either one scans, it first looks
 * for an already connected GATT device with the target name and returns that device instead.
 * `stopScan` ends both modes together, because it also cancels the timer, so automatic scanning
 * stays off until `autoScan` is called again.
 */
package com.lordalix.hinotes.util.bluetooth;

import com.lordalix.hinotes.widget.itf.DeviceScanCallback;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Finds devices whose name contains "Lordalix Note", either among system GATT connections or by BLE
 * scan. Scans come from a periodic timer or from the user. Only one scan subscription is held at a
 * time, and each new scan disposes the previous one.
 */
public class BluetoothScanner {
    Context mContext;
    BluetoothManager bluetoothManager;
    Handler handler;
    HiBluetoothManager hiBluetoothManager;
    /**
     * Replaced on every `autoScan` call; cancelled by `stopScan` and `onDestroy`.
     */
    Timer timer;
    /**
     * Set true when an automatic scan subscription starts and false when that scan reports an
     * error.
     */
    boolean isScanning = false;
    /**
     * MAC addresses recorded by `connect`, without duplicates, and emptied by `disconnect`.
     */
    List<String> mCnnDevice = new ArrayList<>();

    RxBleClient mRxBleClient;
    /**
     * True from the start of a user scan until `stopScan` or a scan error; while true, timer ticks
     * do not scan.
     */
    boolean isScanByUser = false;
    /**
     * The single live scan; it is disposed before a new one is assigned, so two scans never run at
     * once from this object.
     */
    Disposable mScanSubscription = null;

    public BluetoothScanner(Context context, HiBluetoothManager hiBluetoothManager) {
        this.mContext = context;
        this.hiBluetoothManager = hiBluetoothManager;
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // The no-argument `Handler` binds to the constructing thread's `Looper`, so this object
        // must be built on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.mRxBleClient = RxBleClient.create(context);
    }

    // 检查系统已配对的目标设备
    private List<BluetoothDevice> checkBondedDevices() {
        // Returns null, not an empty list, when the manager or permission is missing; callers must
        // tell "unavailable" apart from "none found".
        if (bluetoothManager == null || !hiBluetoothManager.checkPermission())
            return null;
        List<BluetoothDevice> devices = new ArrayList<>();
        for (BluetoothDevice device : hiBluetoothManager.getBluetoothAdapter().getBondedDevices()) {
            if (isTargetDevice(device)) {
                Log.d("debugblescan", "发现已配对的目标设备：" + device.getName());
                devices.add(device);
            }
        }
        return devices;
    }

    // 检查系统已连接的目标设备
    private BluetoothDevice checkConnectedDevice() {
        // Yields the first connected GATT device whose name matches, or null when there is none or
        // Bluetooth is unavailable or not permitted.
        if (bluetoothManager == null || !hiBluetoothManager.checkPermission())
            return null;

        // 获取所有已连接的GATT设备
        List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        for (BluetoothDevice device : connectedDevices) {
            if (isTargetDevice(device)) {
                Log.d("debugblescan", "发现已连接的目标设备：" + device.getName());
                return device;
            }
        }
        return null;
    }

    // 检查单个设备是否已连接
    private boolean isDeviceConnected(BluetoothDevice device) {
        // 检查是否在已连接设备列表中
        List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        for (BluetoothDevice connectedDevice : connectedDevices) {
            // Devices are matched by address, so a `BluetoothDevice` built from a scan result
            // matches the system's connected entry.
            if (connectedDevice.getAddress().equals(device.getAddress())) {
                return true;
            }
        }
        return false;
    }

    public void onDestroy() {
        // Only the periodic timer is cancelled here; a running scan subscription is ended by
        // `stopScan`.
        if (timer != null)
            timer.cancel();
    }

    public void connect(String macAddress) {
        // Null addresses and addresses already in the list are ignored.
        if (macAddress != null) {
            if (!mCnnDevice.contains(macAddress)) {
                mCnnDevice.add(macAddress);
            }
        }
    }

    public void disconnect() {
        synchronized (mCnnDevice) {
            try {
                mCnnDevice.clear();
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("MissingPermission")
    public void autoScan(DeviceScanCallback callback) {
        // A cancelled `Timer` cannot be rescheduled, so any old timer is stopped and a fresh one
        // is created; this keeps exactly one periodic task.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                // Auto-connect defaults to on, but the "had device" flag defaults to off, so
                // automatic scanning starts only after a device has been remembered.
                if (SPUtil.getBoolean(SPKey.IS_OPEN_AUTO_CNN, true)
                        && SPUtil.getBoolean(SPKey.HAD_DEVICE, false)) {
                    // Each tick scans only if there is no GATT connection, the adapter is enabled,
                    // no user scan is running, and a user with a non-empty token and cookie is
                    // logged in.
                    if (hiBluetoothManager.mBluetoothGatt == null && hiBluetoothManager.isBlueEnable() && !isScanByUser
                            && MyApplication.getUSERINFO() != null
                            && !MyApplication.getToken().isEmpty()
                            && !MyApplication.getCookie().isEmpty()) {
                        // 先检查系统已经连接的目标设备
                        BluetoothDevice connectedDevice = checkConnectedDevice();
                        if (connectedDevice != null) {
                            // 发现已连接的设备，直接返回
                            Log.d("debugblescan", "自动扫描：发现系统已存在已连接的目标设备，直接返回:" + connectedDevice.getName());
                            // `stopScan` also cancels this timer, so finding a connected device
                            // ends automatic ticking.
                            stopScan();
                            callback.findDevice(connectedDevice);
                            return;
                        }

                        if (mScanSubscription != null)
                            mScanSubscription.dispose();
                        Log.d("debugblescan", "### 开始蓝牙扫描 ###");
                        isScanning = true;

                        mScanSubscription = mRxBleClient.scanBleDevices(
                                        new ScanSettings.Builder()
                                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                                .build()
                                )
                                .subscribe(
                                        scanResult -> {
                                            // The session is checked again for every result,
                                            // because the user may log out while the scan is
                                            // running.
                                            if (MyApplication.getUSERINFO() != null
                                                    && !MyApplication.getToken().isEmpty()
                                                    && !MyApplication.getCookie().isEmpty()) {
                                                String name = scanResult.getBleDevice().getName();
                                                String address = scanResult.getBleDevice().getMacAddress();
                                                if (name != null && name.contains("Lordalix Note")) {
                                                    BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(address);
                                                    Log.d("debugblescan", "### 发现设备: " + name);
                                                    // The first device with a matching name ends the
                                                    // scan and the timer, then it is reported once.
                                                    stopScan();
                                                    callback.findDevice(device);
                                                }
                                            }
                                        },
                                        error -> {
                                            Log.d("debugblescan", "### 处理扫描错误 ###" + error.getMessage());
                                            // On error the callback is told the scan ended, but
                                            // the timer keeps running, so a later tick that passes
                                            // the checks scans again.
                                            if (callback != null)
                                                callback.end();
                                            isScanning = false;
                                        },
                                        () -> {
                                        }
                                );
                    }
                }
            }
        }, 0, 8 * 1000L);
    }

    @SuppressLint({"CheckResult", "MissingPermission"})
    public void startScan(DeviceScanCallback callback) {
        // 先检查系统已经连接的目标设备
        BluetoothDevice connectedDevice = checkConnectedDevice();
        if (connectedDevice != null) {
            // 发现已连接的设备，直接返回
            Log.d("debugblescan", "系统已存在已连接的目标设备，直接返回:" + connectedDevice.getName());
            stopScan();
            callback.findDevice(connectedDevice);
            return;
        }

        if (mScanSubscription != null)
            mScanSubscription.dispose();
        // Set before subscribing, so a timer tick that fires meanwhile already sees the user scan
        // and skips.
        isScanByUser = true;
        Log.d("debugblescan", "### 开始蓝牙扫描-startScan###");
        mScanSubscription = mRxBleClient.scanBleDevices(
                        new ScanSettings.Builder()
                                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                                .build()
                )
                .subscribe(
                        scanResult -> {
                            if (MyApplication.getUSERINFO() != null
                                    && !MyApplication.getToken().equals("")
                                    && !MyApplication.getCookie().equals("")) {
                                String name = scanResult.getBleDevice().getName();
                                String address = scanResult.getBleDevice().getMacAddress();
                                if (name != null && name.contains("Lordalix Note")) {
                                    BluetoothDevice device = bluetoothManager.getAdapter().getRemoteDevice(address);
                                    Log.d("debugblescan", "### 发现设备: " + name);

                                    // 检查设备是否已经连接
                                    if (isDeviceConnected(device)) {
                                        Log.d("debugblescan", "扫描中发现已连接设备，立即停止");
                                        stopScan();
                                        callback.findDevice(device);
                                        return;
                                    }

                                    // Other matches are reported while scanning continues, so the
                                    // same device can reach the callback more than once until
                                    // `stopScan` is called.
                                    callback.findDevice(device);
                                }
                            }
                        },
                        error -> {
                            Log.d("debugblescan", "### 处理扫描错误-startScan ###");
                            if (callback != null)
                                callback.end();
                            // Clearing the flag after an error lets the timer ticks scan again.
                            isScanByUser = false;
                        }
                );
    }

    @SuppressLint("MissingPermission")
    private boolean isTargetDevice(BluetoothDevice device) {
        // Substring match on the advertised name; a null name never matches.
        return device.getName() != null && device.getName().contains("Lordalix Note");
    }

    public void stopScan() {
        Log.d("debugblescan", "### 停止蓝牙扫描-stopScan ###");
        // Cancels the automatic timer too, so every stop turns off both scan modes.
        if (timer != null)
            timer.cancel();
        if (mScanSubscription != null) {
            mScanSubscription.dispose();
            // Nulled so the next scan start does not dispose a subscription that has already been
            // disposed.
            mScanSubscription = null;
        }
        isScanByUser = false;
    }
}
