/*
 * Runs one BLE GATT link to a pen-data collector. It covers scanning with auto-connect to saved
 * devices, bonding, the connection handshake, and a framed command/response protocol. Each request
 * stores a BtCallback in mTack under its order code, then writes a frame to the write
 * characteristic, usually through a single-thread queue that spaces writes 350 ms apart.
 * onReceiveBlueMsg takes the order code from byte 1 of each incoming frame, completes and removes
 * the matching callback, and handles unsolicited frames such as pen points, battery level and page
 * creation. A 500 ms timer fails callbacks whose time-out has passed, and a broadcast receiver
 * reacts to adapter, bond and ACL link changes. Connection flags, coordinate ranges and
 * device-type flags are static, so every caller in the process shares them.
 */
package com.lordalix.hinotes.util.bluetooth;

import app.ui.ScanCodeActivity;
import app.ui.Analytics;
import app.ui.BaseActivity;
import com.lordalix.hinotes.widget.itf.DeviceScanCallback;
import app.ui.EventPoster;
import app.ui.FutureTracker;
import app.ui.LoadingDialog3;
import app.ui.LogUtil;
import app.ui.MainActivity;
import app.ui.MultiRoleDispatcher;
import app.ui.NoteEditActivity2;
import app.ui.NoteEditPresenter;
import app.ui.NoteHomePresenter;
import app.ui.PermissionHelper;
import app.ui.ReceiverCompat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lordalix.hinotes.HiConfig;
import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;
import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.been.OfflineDataBeen;
import com.lordalix.hinotes.been.SimpleEvent;
import com.lordalix.hinotes.been.eventbus.DeviceConnectEvent;
import com.lordalix.hinotes.been.netbeen.NetDevice;
import com.lordalix.hinotes.util.cache.SPKey;
import com.lordalix.hinotes.util.cache.SPUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Several entry points check checkPermission at runtime before touching the adapter, and this
 * annotation silences lint's static permission check for the whole class.
 */
@SuppressLint("MissingPermission")
/**
 * 存放蓝牙设备的管理
 */
public class HiBluetoothManager {

    /**
     * Values for mode. The handshake reply 130 sets PUB_MODE when its status byte is 1 and
     * PRI_MODE when it is 2, and the field stays -1 until one of those arrives.
     */
    public static final int PUB_MODE = 1;
    public static final int PRI_MODE = 2;
    /**
     * Pending requests keyed by order code, so one callback can wait per code and a second request
     * with the same code replaces the first. A Hashtable is used because the timer thread, the
     * send queue, incoming frames and the main handler all touch it, and the sweeper and finishAll
     * also lock on it while iterating.
     */
    Map<Integer, BtCallback> mTack;
    BluetoothAdapter mBluetoothAdapter;
    BluetoothManager mBluetoothManager;
    BlueDeviceBeen mDevice;
    /**
     * Outgoing frames from sendMsg run here one at a time. Auto-connect matching in auToScan also
     * runs on this queue, so it is serialized with writes.
     */
    FutureTracker mSingleSendThreadExecutor;
    FutureTracker mSingleReceiveThreadExecutor;
    BluetoothScanner mBluetoothScanner;
    BluetoothListenerReceiver bluetoothListenerReceiver;
    OnlineDrawListener onlineDrawListener;
    Timer mTimer;
    /**
     * The plain password last sent by requestVerifyPwd. A successful 131 reply copies it onto the
     * device bean, and disconnect clears it.
     */
    String mPwd;
    LoadingDialog3 mPwdVerifyDialog;
    /**
     * -1 until the handshake picks public or private mode, and read through getMode.
     */
    int mode = -1;
    /**
     * One-shot listener for the real-time mode switch. A 141 frame with status 0 or 1 answers it
     * and then clears it, and a new requestOnlineEnable call replaces it even if it was never
     * answered.
     */
    RequestCallback mSetRealTimeCallback;

    /**
     * Set only when the delayed connectGatt in realConnect starts. Cleared on handshake success or
     * failure, on time-out of a handshake callback, and on every disconnect path. Auto-connect
     * stays idle while it is true.
     */
    public static boolean isConnecting = false;

    public static boolean IS_CONNECT = false;


    /**
     * When false while the scan-code screen is on top, onReceiveBlueMsg fails any pending callback
     * for each frame and disconnects. onDestroy sets it back to true because the static value
     * outlives this instance.
     */
    public static boolean IS_AUTO_CONNECT = true;

    /**
     * Total offline packages reported by the last 134 reply, used to detect the final 135 packet
     * and to show progress.
     */
    int packageSum;

    /**
     * Device coordinate and pressure ranges filled from a 149 reply. They stay 0 until then, and
     * each 128 frame asks for them again while any of them is still 0. decodeOnlineData divides by
     * them.
     */
    public static float MAX_X;
    public static float MAX_Y;
    public static float MAX_PRESS;

    /**
     * Set to 8 when the 145 name reply matches one particular model string, and to 6 otherwise.
     */
    public static int POINT_SIZE = 6;

    /**
     * sendMsg and sendMsgWithoutDelay drop frames silently while mBluetoothGatt or
     * writeCharacteristic is null. disconnectNow turns notification off on both characteristics
     * before closing.
     */
    BluetoothGatt mBluetoothGatt;
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic notifyCharacteristic;

    /**
     * Other classes reach these three only through the static getters below, which take the
     * manager as an argument.
     */
    private String SERVICESUUID = "";
    private String WRITEUUID = "";
    private String NOTIFYUUID = "";

    /** GATT service, write and notify characteristic UUIDs, read by GattCallback after discovery. */
    static String getServiceUuid(HiBluetoothManager manager) {
        return manager.SERVICESUUID;
    }

    static String getWriteUuid(HiBluetoothManager manager) {
        return manager.WRITEUUID;
    }

    static String getNotifyUuid(HiBluetoothManager manager) {
        return manager.NOTIFYUUID;
    }

    /**
     * Auto-connect does not start a connection while this is true.
     */
    boolean isPairing = false;
    BluetoothGattService bluetoothGattService;
    /**
     * Addresses that have already finished one successful public handshake in this process. Only
     * the first success per address asks for the battery level and enables sync on the main
     * screen.
     */
    List<String> devicesHistory = new ArrayList<>();

    /**
     * When true, decodeOnlineData rotates each point 90 degrees and swaps the X and Y ranges
     * before scaling.
     */
    public static boolean isA4Device = false;

    /**
     * 1实时模式  3离线模式
     */
    int onlineMode;
    /**
     * Markers for a pending mode switch. requestOnlineEnable sets 3 or 1, and a 141 status-1 reply
     * resets them to -1. While mOffLineStatus is still 3, each 128 frame sends the offline request
     * again.
     */
    int mOffLineStatus = -1;
    int mOnLineStatus = -1;

    /**
     * Connection waiting for bonding, stored by connect when the device is not yet bonded. It is
     * used by the bond-state receiver, by bond() when isHarmonyOs() is true, and by the 1 s retry
     * after a link drop, and each of these clears both fields once it calls realConnect.
     */
    private BlueDeviceBeen mPendingConnectDevice;
    private BtCallback mPendingConnectCallback;

    /**
     * Created with new Handler() in the constructor, so it is bound to the Looper of the
     * constructing thread. UI work and delayed connect or disconnect steps are posted here.
     */
    Handler mHandler;
    Context mContext;

    /**
     * Each battery warning shows once per link. An ACL connect for the current GATT device resets
     * both flags.
     */
    boolean isShowTenPercentLowBattery = false;

    boolean isShowTwentyPercentLowBattery = false;

    private static final String TAG = "HiBluetoothManager";

    /**
     * Notified with true when a 138 page-creation reply arrives while the editor screen is on top.
     */
    RequestCallback onCreatePageListener;

    public void setOnCreatePageListener(RequestCallback callback) {
        onCreatePageListener = callback;
    }

    /**
     * The scanner gets this manager before the adapter is read. The sweeper timer starts before
     * scanning and before the broadcast receiver is registered, so any auto-connect started at
     * once already has time-out handling. new Handler() throws if the calling thread has no
     * Looper.
     */
    public HiBluetoothManager(Context context) {
        this.mContext = context;
        this.mBluetoothScanner = new BluetoothScanner(context, this);
        this.mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.mBluetoothAdapter = mBluetoothManager.getAdapter();
        this.mHandler = new Handler();
        this.mSingleSendThreadExecutor = new FutureTracker();
        this.mSingleReceiveThreadExecutor = new FutureTracker();
        this.mTack = new Hashtable<>();
        this.mTimer = new Timer();
        // Sweeps every 500 ms, starting 500 ms after construction. A callback expires once now -
        // millis > timeOut: one registered at t=0 with timeOut 15000 fails at the first sweep
        // after 15 s, so at the latest about 15.5 s.
        this.mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (mTack) {
                    // Expired keys are collected first and removed after the loop, because
                    // removing from a Hashtable while iterating its key set throws
                    // ConcurrentModificationException.
                    List<Integer> keys = new ArrayList<>();
                    for (Integer key : mTack.keySet()) {
                        BtCallback btCallback = mTack.get(key);
                        if (System.currentTimeMillis() - btCallback.millis > btCallback.timeOut) {
                            keys.add(key);
                            // The failure is posted to the handler, so the callback runs on that
                            // thread after the lock is released, not on the timer thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    btCallback.callback(null, false);
                                    int orderCode = btCallback.orderCode;
                                    switch (orderCode) {
                                        // Codes 16, 129 and 130 belong to the connection
                                        // handshake. If one of them expires, the link is half
                                        // open, so the connecting flag is cleared and the link is
                                        // closed.
                                        case 16:
                                        case 129:
                                        case 130:
                                            isConnecting = false;
                                            disconnect();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                    for (Integer key : keys) {
                        mTack.remove(key);
                    }
                }
            }
        }, 500, 500);

        // Auto-scan starts as soon as the manager exists, so saved devices can reconnect without a
        // screen asking for it.
        auToScan();

        registerBluetoothStateReceiver();

    }

    /**
     * Each device the scanner reports is matched on the send queue against the saved device list,
     * while holding that list's lock. It connects to the first saved entry marked auto-connect
     * whose MAC equals the found address, but only if no link exists or is being made, no GATT is
     * open, and a top screen exists that is not the scan-code screen.
     */
    public void auToScan() {
        mBluetoothScanner.autoScan(new DeviceScanCallback() {
            @Override
            public void begin() {

            }

            @Override
            public void end() {

            }

            @Override
            public void findDevice(BluetoothDevice device) {
                // This cheap check runs on the scanner's callback thread. The same state is
                // checked again on the queue because a connection can start between finding the
                // device and running the queued task.
                if (!isConnecting && !IS_CONNECT && device.getName() != null && !isConnecting && !IS_CONNECT && mBluetoothGatt == null) {
                    mSingleSendThreadExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (MyApplication.getInstance().getDeviceManager().getNetDevices()) {
                                for (NetDevice item : MyApplication.getInstance().getDeviceManager().getNetDevices()) {
                                    if (IS_AUTO_CONNECT && MultiRoleDispatcher.getInstance().getLastItem() != null && !(MultiRoleDispatcher.getInstance().getLastItem() instanceof ScanCodeActivity)
                                            && item.isAutoConnect
                                            && device.getAddress() != null
                                            && device.getAddress().equals(item.getMac_addr())
                                            && !isConnecting
                                            && !IS_CONNECT
                                    ) {
                                        if (!isPairing && mBluetoothGatt == null) {
                                            // Registered as code 16 so that the 130 handshake
                                            // reply finds it. It posts a connected event (type 2)
                                            // only when the handshake succeeds with a non-zero
                                            // result, as the public-mode branch does when it
                                            // passes 1.
                                            connect(new BlueDeviceBeen(item.getMac_addr(), item.getDevice_psw(),true), new BtCallback(16) {
                                                @Override
                                                public void callback(Object o, boolean isOK) {
                                                    isConnecting = false;
                                                    if (isOK && o != null && ((int) o) != 0) {
                                                        SimpleEvent<DeviceConnectEvent> event = new SimpleEvent<>(2);
                                                        event.setData(new DeviceConnectEvent(true));
                                                        EventBus.getDefault().post(event);
                                                    }
                                                }
                                            });
                                            // Stops after the first saved entry that starts a
                                            // connection, so one found device starts at most one
                                            // attempt.
                                            break;
                                        }

                                    }
                                }
                            }

                        }
                    });
                }
            }
        });


    }

    /**
     * 是否开启蓝牙
     *
     * @return isBlueEnable
     */
    public boolean isBlueEnable() {
        // Returns false, instead of the adapter state, when there is no adapter or
        // BLUETOOTH_CONNECT is missing.
        if (mBluetoothAdapter != null && checkPermission()) {
            return mBluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * 打开蓝牙
     */
    public void openBluetooth() {
        if (mBluetoothAdapter != null && checkPermission()) {
            if (!mBluetoothAdapter.isEnabled()) {
                // Asks the adapter to enable directly and also launches the system enable request.
                // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on mContext,
                // which need not be an Activity.
                mBluetoothAdapter.enable();
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    public boolean checkPermission() {
        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), so older versions
        // pass as long as an adapter exists.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && mBluetoothAdapter != null) {
            return true;
        }
        return PermissionHelper.checkSelfPermission(mContext, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * 开始扫描设备，可以在回调中连接设备
     *
     * @param callback
     */
    public void startScan(DeviceScanCallback callback) {
        mBluetoothScanner.startScan(callback);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public BluetoothScanner getBluetoothScanner() {
        return mBluetoothScanner;
    }

    /**
     * Starts pairing for a connect that is waiting for it. When isHarmonyOs() is true it skips
     * explicit bonding and goes straight to realConnect. Otherwise it closes any GATT, sets a PIN
     * and calls createBond through ClsUtils, and the result arrives later as
     * ACTION_BOND_STATE_CHANGED in BluetoothListenerReceiver.
     */
    public void bond(BlueDeviceBeen device) {
        if (mBluetoothAdapter == null || !checkPermission()) {
            return;
        }

        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());

        if (BaseActivity.isHarmonyOs()) {
            disconnectNow();
            if (mPendingConnectCallback != null && mPendingConnectDevice != null) {
                // The 10000 set here is overwritten with 15000 by realConnect's delayed step
                // before the callback goes into mTack.
                mPendingConnectCallback.timeOut = 10000;
                realConnect(mPendingConnectDevice, mPendingConnectCallback);
                mPendingConnectDevice = null;
                mPendingConnectCallback = null;
            }
        } else {
            try {
                disconnectNow();
                // The PIN is the current time in milliseconds as a decimal string. Any exception
                // from the reflective calls is only printed, and the pending pair stays set until
                // a bond broadcast or an ACL retry uses it.
                ClsUtils.setPin(bluetoothDevice.getClass(), bluetoothDevice, "" + System.currentTimeMillis()); // 手机和蓝牙采集器配对
                ClsUtils.createBond(bluetoothDevice.getClass(), bluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Removes the bond of every bonded device whose name contains a fixed marker string. A failure
     * on one device is printed and the loop continues with the rest.
     */
    public void removeNoteBound() {
        if (mBluetoothAdapter == null || !checkPermission()) {
            return;
        }
        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice device = iterator.next();
            if (device.getName() != null && device.getName().contains("Lordalix Note")) {
                try {
                    ClsUtils.removeBond(device.getClass(), device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Matches by address against the adapter's bonded set, and returns false when there is no
     * adapter or no permission. device must not be null.
     */
    public boolean isBond(BluetoothDevice device) {
        if (mBluetoothAdapter == null || !checkPermission()) {
            return false;
        }

        Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
        Iterator<BluetoothDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            BluetoothDevice next = iterator.next();
            if (device.getAddress().equals(next.getAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without permission it shows a toast on the top screen and calls callback(0, false)
     * synchronously. Otherwise an unbonded device is stored as the pending pair and bonded first,
     * and a bonded one connects at once.
     */
    public void connect(BlueDeviceBeen device, BtCallback callback) {
        if (!checkPermission()) {
            MultiRoleDispatcher.getInstance().getLastItem().showToast(mContext.getString(R.string.permission_tip));
            callback.callback(0, false);
            return;
        }
        BluetoothDevice bluetoothDevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());
        if (!isBond(bluetoothDevice)) {
            mPendingConnectCallback = callback;
            mPendingConnectDevice = device;
            bond(device);
        } else {
            realConnect(device, callback);
        }
    }

    /**
     * 注册ACTION_STATE_CHANGED广播和ACTION_BOND_STATE_CHANGED广播
     */
    private void registerBluetoothStateReceiver() {
        // Unregistering first keeps a second call from leaving two receivers registered, each of
        // which would handle every broadcast.
        unRegisterBluetoothStateReceiver();
        bluetoothListenerReceiver = new BluetoothListenerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From API 33 (TIRAMISU), registration goes through ReceiverCompat. Older versions use the
        // plain registerReceiver overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.registerReceiver(mContext, bluetoothListenerReceiver, filter);
        } else {
            mContext.registerReceiver(bluetoothListenerReceiver, filter);
        }
    }


    /**
     * 取消ACTION_STATE_CHANGED广播和ACTION_BOND_STATE_CHANGED广播
     */
    private void unRegisterBluetoothStateReceiver() {
        if (bluetoothListenerReceiver != null) {
            mContext.unregisterReceiver(bluetoothListenerReceiver);
            bluetoothListenerReceiver = null;
        }
    }

    public class BluetoothListenerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_STATE_CHANGED carries no EXTRA_DEVICE, so device is null in that case, and
            // only the ACL cases read it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Snapshot of the GATT taken when the broadcast arrives, compared against the
            // connected address below.
            BluetoothGatt tempBluetoothGatt = mBluetoothGatt;
            Log.d("debugble", "### ACTION_STATE: " + intent.getAction());
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    // A missing extra defaults to 0, which matches none of the four states and is
                    // ignored.
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        // Adapter off resets all link state, posts event 9 and restarts auto-scan,
                        // so saved devices reconnect once the adapter comes back on.
                        case BluetoothAdapter.STATE_OFF:
                            LogUtil.log("ACTION_STATE", "onReceive---------蓝牙已经关闭");
                            mDevice = null;
                            isConnecting = false;
                            IS_CONNECT = false;
                            disconnectNow();
                            mBluetoothGatt = null;
                            EventPoster.postEvent(9, EventBus.getDefault());
                            auToScan();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            LogUtil.log("ACTION_STATE", "onReceive---------蓝牙已经打开");
                            auToScan();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            LogUtil.log("ACTION_STATE", "onReceive---------蓝牙正在关闭中");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            LogUtil.log("ACTION_STATE", "onReceive---------蓝牙正在打开中");

                            break;
                    }
                }
                break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                {
                    // MIN_VALUE as the default means a missing extra matches neither BOND_BONDED
                    // nor BOND_NONE, so nothing happens for it.
                    int current = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, Integer.MIN_VALUE);
                    int prev = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, Integer.MIN_VALUE);
                    // 显示配对状态变化和设备信息
                    BluetoothDevice bondDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String deviceAddr = bondDevice != null ? bondDevice.getAddress() : "null";
                    LogUtil.log("debugble", "配对状态变化：prev=" + prev + ", current=" + current + "" + deviceAddr);

                    // 只处理待连接设备的配对事件
                    if (bondDevice == null) {
                        LogUtil.log("debugble", "配对设备为null，跳过处理");
                        return;
                    }

                    // Only the pending device's bond events count. BONDED runs realConnect and
                    // clears the pending pair. NONE after BONDING fails the callback and clears
                    // it. Other changes, such as entering BONDING, leave the pair waiting.
                    if (mPendingConnectDevice != null && bondDevice.getAddress().equals(mPendingConnectDevice.getAddress())) {
                        LogUtil.log("debugble", "匹配到待连接设备，处理配对结果");
                        // 配对成功后，直接调用realConnect
                        if (current == BluetoothDevice.BOND_BONDED) {
                            LogUtil.log("debugble", "配对成功，触发realConnect");
                            if (mPendingConnectCallback != null) {
                                realConnect(mPendingConnectDevice, mPendingConnectCallback);
                                // 清空待连接缓存
                                mPendingConnectDevice = null;
                                mPendingConnectCallback = null;
                            }
                        } else if (current == BluetoothDevice.BOND_NONE && prev == BluetoothDevice.BOND_BONDING) {
                            // 配对失败，回调失败
                            LogUtil.log("debugble", "");
                            if (mPendingConnectCallback != null) {
                                mPendingConnectCallback.mainCallback(null, false);
                                // 清空待连接缓存
                                mPendingConnectDevice = null;
                                mPendingConnectCallback = null;
                            }
                        }
                    } else {
                        LogUtil.log("debugble", "非待连接设备，忽略配对事件（待连接设备地址：" + (mPendingConnectDevice != null ? mPendingConnectDevice.getAddress() : "null") + "");
                    }
                }
                break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    //如果蓝牙连接成功，则在后台取消搜索
                    mBluetoothScanner.connect(device.getAddress());
                    if (tempBluetoothGatt != null && tempBluetoothGatt.getDevice().getAddress().equals(device.getAddress())) {
                        Log.d("aaa", "");
                        isShowTwentyPercentLowBattery = false;
                        isShowTenPercentLowBattery = false;
                        mBluetoothScanner.stopScan();
                    }


                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // 调试日志：显示断开设备信息
                    if (device != null && device.getAddress() != null) {
                        String diffAddr = device.getAddress();
                        LogUtil.log("debugble", "" + diffAddr + "");

                        // 如果断开的是待连接设备，重新发起连接
                        if (mPendingConnectDevice != null && diffAddr.equals(mPendingConnectDevice.getAddress())) {
                            LogUtil.log("debugble", "待连接设备断开ACL，重新发起连接");
                            // 延迟发起连接
                            mHandler.postDelayed(() -> reconnectPendingDevice(), 1000);
                        }

                        // 处理已连接设备的断开
                        for (NetDevice item : MyApplication.getInstance().getDeviceManager().getNetDevices()) {
                            if (diffAddr.equals(item.getMac_addr())) {
                                BaseActivity target = MultiRoleDispatcher.getInstance().getLastItem();
                                // The disconnected animation shows only if the link had finished
                                // its handshake, so a failed attempt does not show it.
                                if (IS_CONNECT && target != null && !target.isFinishing() && !(target instanceof NoteEditActivity2)) {
                                    target.showCnnAnimDialog(false, null);
                                }

                                if (mPwdVerifyDialog != null && mPwdVerifyDialog.isShowing()) {
                                    mPwdVerifyDialog.dismiss();
                                }

                                Log.d("aaa", "");
                                mDevice = null;
                                isConnecting = false;
                                IS_CONNECT = false;
                                disconnectNow();
                                mBluetoothGatt = null;
                                EventPoster.postEvent(9, EventBus.getDefault());
                                auToScan();

                                break;
                            }
                        }
                    }
                    break;
            }
        }

        private void reconnectPendingDevice() {
            // Both fields are checked again because a bond event or another realConnect can clear
            // them during the 1 s delay.
            if (mPendingConnectDevice != null && mPendingConnectCallback != null) {
                realConnect(mPendingConnectDevice, mPendingConnectCallback);
            }
        }
    }

    /**
     * 真正处理设备连接的方法
     *
     * @param device
     * @param callback
     */
    private void realConnect(BlueDeviceBeen device, BtCallback callback) {
        // 调试日志：打印连接入口信息
        LogUtil.log("debugble", "realConnect开始：设备地址=" + device.getAddress() + "" + device.getDeviceName());

        // Scanning stops first so that auto-connect cannot start a second attempt while this one
        // runs.
        if (mBluetoothScanner != null) {
            mBluetoothScanner.stopScan();
        }
        // Any previous GATT is closed so that mBluetoothGatt is free for the new connection.
        if (mBluetoothGatt != null) {
            disconnectNow();
            LogUtil.log("debugble", "已断开旧的GATT连接");
        }

        try {
            BluetoothDevice btDevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());

            // cancelPairingUserInput is a hidden BluetoothDevice method reached by reflection.
            // Both steps share one try block, so an exception here also skips the temporary
            // connection below, and the code only logs it.
            Method cancelPairingUserInput = btDevice.getClass().getMethod("cancelPairingUserInput");
            cancelPairingUserInput.invoke(btDevice);
            LogUtil.log("debugble", "已取消配对输入阻塞");

            // 主动连接一次设备然后立即断开，此操作可以实现强制断开设备所有正在使用的连接
            BluetoothGatt tempGatt = btDevice.connectGatt(mContext, false, new BluetoothGattCallback() {
            });
            // The temporary connection is opened and at once disconnected and closed, with an
            // empty callback, to drop whatever links the device still holds before the real
            // connect.
            tempGatt.disconnect();
            tempGatt.close();
            LogUtil.log("debugble", "已强制断开设备所有现有连接");
        } catch (Exception exception) {
            LogUtil.log("debugble", "" + exception.getMessage());
        }


        // 延迟发起GATT连接
        mHandler.postDelayed(() -> {
            // Runs 1 s later so the forced teardown can settle. The callback is stored under code
            // 16 whatever its own orderCode, because the 130 handshake reply looks up 16. It is
            // stored before connectGatt so a fast reply finds it. Inside the lambda, this is still
            // the manager.
            try {
                isConnecting = true;
                callback.timeOut = 15000;
                mTack.put(16, callback);
                BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(device.getAddress());
                LogUtil.log("debugble", "开始发起GATT连接：" + remoteDevice.getAddress());
                mBluetoothGatt = remoteDevice.connectGatt(mContext, false, new GattCallback(this, device));
                // A null GATT fails the callback at once instead of waiting for the 15 s time-out.
                if (mBluetoothGatt == null) {
                    LogUtil.log("debugble", "");
                    callback.mainCallback(null, false);
                    isConnecting = false;
                }
            } catch (Exception exception) {
                LogUtil.log("debugble", "GATT连接过程异常：" + exception.getMessage());
                callback.mainCallback(null, false);
                isConnecting = false;
            }
        }, 1000);


    }

    /**
     * Like the other request methods below, this stores the callback under its own order code,
     * where the matching case in onReceiveBlueMsg finds it, and then queues the frame on the send
     * queue.
     */
    public void requestClear(BtCallback outer) {
        mTack.put(outer.orderCode, outer);
        byte[] bytes = new byte[]{};

        sendMsg(bytes);
    }

    public int getPackageSum() {
        return packageSum;
    }

    /**
     * Asks again for one offline package. requestParams keeps packageSum, and the 136 reply
     * succeeds only if the value it carries in bytes 3 and 4 equals it. The time-out is 1 s.
     */
    public void requestReGetPackageData(int packageIndex, int packageSum, BtCallback callback) {
        callback.requestParams = packageSum;
        callback.timeOut = 1000;
        mTack.put(callback.orderCode, callback);

        byte[] size = new byte[2]; //
        // Both numbers are written low byte first. packageIndex 300 (0x012C), for example, gives
        // index[0]=0x2C and index[1]=0x01.
        size[0] = (byte) (packageSum & 0xFF);
        size[1] = (byte) ((packageSum & 0xFF00) >>> 8);

        int pick = ByteUtil.unifiedByte(size[1], size[0]);

        byte[] index = new byte[2]; //
        index[0] = (byte) (packageIndex & 0xFF);
        index[1] = (byte) ((packageIndex & 0xFF00) >>> 8);

        int pick2 = ByteUtil.unifiedByte(index[1], index[0]);

        // Frame: 0xCD start, then the command byte, then 0x08 (equal to the frame's eight bytes),
        // index, count, and a closing 0xED. The command byte 0x88 equals 136, the reply code that
        // checks requestParams.
        byte[] bytes = new byte[]{(byte) 0xCD, (byte) 0x88, 0x08, index[0], index[1], size[0], size[1], (byte) 0xED};
        // Written on the calling thread without the queue's 350 ms spacing, so it can be issued
        // right after a queued write.
        sendMsgWithoutDelay(bytes);
    }

    /**
     * With a null callback, the 133 reply is read but no one is notified. isWithoutDelay chooses a
     * direct write on the calling thread instead of the paced queue.
     */
    public void requestRom(BtCallback outer, boolean isWithoutDelay) {
        if (outer != null) {
            mTack.put(outer.orderCode, outer);
        }

        byte[] bytes = new byte[]{};
        if (isWithoutDelay) {
            sendMsgWithoutDelay(bytes);
        } else {
            sendMsg(bytes);
        }

    }

    public void requestVerify(BtCallback outer) {
        mTack.put(outer.orderCode, outer);
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    /**
     * Used with code 147 after both handshake results, and the 147 reply hands back the raw frame.
     */
    public void requestPwd(BtCallback callback) {
        mTack.put(callback.orderCode, callback);
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }


    public BlueDeviceBeen getDevice() {
        return mDevice;
    }

    /**
     * No callback is stored, so any reply to this frame has no pending request to complete.
     */
    public void requestSetManyPacketDistance() {
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    /**
     * 验证密码
     *
     * @param pwd
     * @param outer
     */
    public void requestVerifyPwd(String pwd, BtCallback outer) {

        // Stores the plain password first, so that a later 131 success can copy it onto the device
        // bean.
        mTack.put(outer.orderCode, outer);
        this.mPwd = pwd;
        byte[] data = encodePwd(pwd);

        // The six encoded bytes go in two 8-byte frames, three bytes each, with byte 3 set to 1 or
        // 2 to mark the half. The command byte 0x83 equals 131, the code of the verify reply.
        byte[] bytes = new byte[]{(byte) 0xCD, (byte) 0x83, 0x08, 0x01, data[0], data[1], data[2], (byte) 0xED};
        sendMsg(bytes);

        byte[] bytes2 = new byte[]{(byte) 0xCD, (byte) 0x83, 0x08, 0x02, data[3], data[4], data[5], (byte) 0xED};
        sendMsg(bytes2);

    }


    /**
     * 修改密码
     *
     * @param pwd
     */
    public void requestSetPwd(String pwd, RequestCallback outer) {

        // Runs on its own thread because it sleeps between halves. A password shorter than 6
        // characters calls outer.callback(false) on that thread and sends nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (pwd.length() < 6) {
                    outer.callback(false);
                    return;
                }
                int[] data = new int[6];
                for (int i = 0; i < data.length; i++) {
                    // Each character becomes the first byte of its own getBytes(). For an ASCII
                    // digit that is its code, for example '0' gives 48.
                    data[i] = ByteUtil.byteToUnsignedInteger(pwd.substring(i, i + 1).getBytes()[0]);
                }
                // Adds the same fixed per-position offsets as encodePwd. The sums can go past 255
                // and wrap when cast to byte: 48 + 104 = 152 is sent as 0x98.
                data[0] += 104;
                data[1] += 117;
                data[2] += 105;
                data[3] += 111;
                data[4] += 110;
                data[5] += 35;

                byte[] bytes = new byte[]{(byte) 0xCD, (byte) 0x92, 0x08, 0x01, (byte) data[0], (byte) data[1], (byte) data[2], (byte) 0xED};

                sendMsg(bytes);

                try {
                    Thread.currentThread();
                    // This 500 ms pause comes on top of sendMsg's own 350 ms spacing on the queue.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                byte[] bytes2 = new byte[]{(byte) 0xCD, (byte) 0x92, 0x08, 0x02, (byte) data[3], (byte) data[4], (byte) data[5], (byte) 0xED};
                sendMsg(bytes2);
            }
        }).start();
    }


    /**
     * 用来修改密码
     *
     * @param pwd
     * @param outer
     */
    public void requestSetPwd(String pwd, BtCallback outer) {

        // Same encoding as the threaded overload, but done on the calling thread with a stored
        // callback. pwd must be at least 6 characters or substring throws.
        mTack.put(outer.orderCode, outer);

        byte[] data = new byte[]{pwd.substring(0, 1).getBytes()[0], pwd.substring(1, 2).getBytes()[0], pwd.substring(2, 3).getBytes()[0], pwd.substring(3, 4).getBytes()[0], pwd.substring(4, 5).getBytes()[0], pwd.substring(5, 6).getBytes()[0]};

        // The literal "######" sends six zero bytes instead of encoded characters.
        if (pwd.equals("######")) {
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0;
            data[4] = 0;
            data[5] = 0;
        } else {
            // A byte is read as 0..255, given the offset for its position, and cast back. 'z'
            // (122) + 117 = 239 is sent as 0xEF.
            data[0] = (byte) (ByteUtil.byteToUnsignedInteger(data[0]) + 104);
            data[1] = (byte) (ByteUtil.byteToUnsignedInteger(data[1]) + 117);
            data[2] = (byte) (ByteUtil.byteToUnsignedInteger(data[2]) + 105);
            data[3] = (byte) (ByteUtil.byteToUnsignedInteger(data[3]) + 111);
            data[4] = (byte) (ByteUtil.byteToUnsignedInteger(data[4]) + 110);
            data[5] = (byte) (ByteUtil.byteToUnsignedInteger(data[5]) + 35);
        }

        // The command byte 0x92 equals 146, a code whose reply returns the raw frame.
        byte[] bytes = new byte[]{(byte) 0xCD, (byte) 0x92, 0x08, 0x01, data[0], data[1], data[2], (byte) 0xED};
        sendMsg(bytes);

        byte[] bytes2 = new byte[]{(byte) 0xCD, (byte) 0x92, 0x08, 0x02, data[3], data[4], data[5], (byte) 0xED};
        sendMsg(bytes2);

    }

    /**
     * 验证密码,发送已编码的密码
     */
    public void requestVerifyEncodePwd(byte[] data, BtCallback outer) {
        // data must hold at least six bytes that are already encoded, for example from encodePwd.
        // mPwd is not updated here, so a 131 success copies whatever mPwd held before.
        mTack.put(outer.orderCode, outer);

        byte[] bytes = new byte[]{(byte) 0xCD, (byte) 0x83, 0x08, 0x01, data[0], data[1], data[2], (byte) 0xED};
        sendMsg(bytes);

        byte[] bytes2 = new byte[]{(byte) 0xCD, (byte) 0x83, 0x08, 0x02, data[3], data[4], data[5], (byte) 0xED};
        sendMsg(bytes2);
    }


    /**
     * 查询固件版本号
     */
    public void requestVersion(BtCallback outer) {
        mTack.put(outer.orderCode, outer);
        byte[] bytes = new byte[]{};
        sendMsg(bytes);


    }

    /**
     * 查询设备名字
     */
    public void requestDeviceName(BtCallback outer) {
        // The 145 reply also sets isA4Device and POINT_SIZE, whether or not the callback uses the
        // name.
        mTack.put(outer.orderCode, outer);
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    /**
     * 设置采集器的模式
     *
     * @param mode
     * @param outer
     */
    public void requestSetMode(int mode, BtCallback outer) {
        mTack.put(outer.orderCode, outer);
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    /**
     * 查询电量
     */
    public void requestElectricity(BtCallback outer) {
        // Passing null makes the 142 reply unsolicited, which is the only way it can show a
        // low-battery dialog.
        if (outer != null) {
            mTack.put(outer.orderCode, outer);
        }

        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }


    public void requestMaxInfo() {
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    /**
     * The 2 s time-out covers the wait for the 134 package-count reply. After that, the 135 packet
     * stream keeps the time-out clock fresh.
     */
    public void requestPageData(int pageSum, int pageNum, BtCallback outer) {

        mTack.put(outer.orderCode, outer);
        outer.timeOut = 2000;
        this.mPageNum = pageSum;
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    int mPageNum;

    public void requestCurrentLogicPage(BtCallback outer) {
        mTack.put(outer.orderCode, outer);
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    /**
     * onlineDrawListener不为空，并且是实时模式，则不需要保存离线文件
     *
     * @return
     */
    public boolean isOpenOnlineWithoutSaveData() {
        // True only while a draw listener is set and real-time mode (1) was the last mode asked
        // for.
        return onlineDrawListener != null && onlineMode == 1;
    }

    /**
     * Deleting a page gets a 3 s time-out instead of the callback's default.
     */
    public void requestDeletePage(final int pageNum, BtCallback callback) {
        mTack.put(callback.orderCode, callback);
        callback.timeOut = 3000;
        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }

    public interface RequestCallback {
        void callback(boolean isOk);
    }

    /**
     * @param mode     1实时模式  3离线模式
     * @param callback
     */
    public void requestOnlineEnable(int mode, RequestCallback callback) {
        // Records the requested mode and marks it as pending for the 128 and 141 handling. The
        // callback may be null, and it replaces any earlier one that was never answered.
        this.onlineMode = mode;
        if (mode == 3) {
            mOffLineStatus = 3;
        } else if (mode == 1) {
            mOnLineStatus = 1;
        }
        mSetRealTimeCallback = callback;

        byte[] bytes = new byte[]{};
        sendMsg(bytes);
    }


    public void onDestroy() {
        unRegisterBluetoothStateReceiver();
        // The request sweeper stops with the manager; its time-outs would call back into screens of a
        // service that is gone.
        mTimer.cancel();
        // The scanner stops before the queues close, so no further found device can queue an
        // auto-connect task.
        mBluetoothScanner.onDestroy();
        HiBluetoothManager.IS_AUTO_CONNECT = true;
        this.mSingleReceiveThreadExecutor.shutdown();
        this.mSingleSendThreadExecutor.shutdown();
    }

    public void onReceiveBlueMsg(BlueDeviceBeen device, byte[] data) throws ArrayIndexOutOfBoundsException {

        // Byte 1 of every frame is its order code. A frame shorter than two bytes throws the
        // declared ArrayIndexOutOfBoundsException.
        int orderCode = ByteUtil.byteToUnsignedInteger(data[1]);
        BtCallback callback = mTack.get(orderCode);
        BaseActivity currentActivity = MultiRoleDispatcher.getInstance().getLastItem();

        // While auto-connect is off on the scan-code screen, each frame fails its pending
        // callback, if any, and closes the link.
        if (!IS_AUTO_CONNECT && currentActivity instanceof ScanCodeActivity) {
            if (callback != null) {
                callback.mainCallback(null, false);
            }
            isConnecting = false;
            IS_CONNECT = false;
            disconnect();
            return;
        }


        // A reply after the callback's time-out is treated as unsolicited. The callback stays in
        // mTack for the sweeper to fail: one stored at t=0 with timeOut 2000 and answered at
        // t=2100 is ignored here.
        if (callback != null && System.currentTimeMillis() - callback.millis > callback.timeOut) {
            callback = null;
        }

        // With no screen on top, every frame after this point is ignored, including handshake
        // replies.
        if (currentActivity == null) {
            return;
        }

        // 文本应答：去掉前两个字节后作为字符串返回
        if (orderCode == 201) {
            // Code 201 carries text. Bytes 2 and up become a String in the platform default
            // charset.
            byte[] text = new byte[data.length - 2];
            for (int i = 2; i < data.length; i++) {
                text[i - 2] = data[i];
            }
            if (callback != null) {
                mTack.remove(callback.orderCode);
                callback.mainCallback(new String(text), true);
            }
            LogUtil.log("AAA", new String(text));
            return;
        }

        switch (orderCode) {
            case 128: {
                // Any zero range triggers both setup requests again, so coordinate scaling is not
                // left dividing by zero.
                if (MAX_Y == 0 || MAX_X == 0 || MAX_PRESS == 0) {
                    requestMaxInfo();
                    requestSetManyPacketDistance();
                }
                // Marks the link as connected only while a GATT is open. Without one, the state is
                // torn down instead.
                if (mBluetoothGatt != null) {
                    IS_CONNECT = true;
                } else {
                    disconnectNow();
                }
                if (mOffLineStatus == 3) {
                    requestOnlineEnable(3, null);
                }
                if (mOffLineStatus == 1 && MultiRoleDispatcher.getInstance().getLastItem() instanceof NoteEditActivity2) {
                    requestOnlineEnable(1, mSetRealTimeCallback);
                }
                break;
            }
            case 129:
                // Handled only while a cookie, token and user info exist. Otherwise the device is
                // disconnected. The callback receives a byte array.
                if (!MyApplication.getCookie().equals("") && !MyApplication.getToken().equals("") && MyApplication.getUSERINFO() != null) {

                    int cmd = ByteUtil.byteToUnsignedInteger(data[3]);
                    int login = ByteUtil.byteToUnsignedInteger(data[4]);
                    int pay = ByteUtil.byteToUnsignedInteger(data[5]);

                    byte[] mBytes = new byte[]{};
                    if (callback != null) {
                        mTack.remove(callback.orderCode);
                        callback.mainCallback(mBytes, true);
                    }

                } else {
                    disconnect();
                }

                break;
            case 130:
                if (!MyApplication.getCookie().equals("") && !MyApplication.getToken().equals("") && MyApplication.getUSERINFO() != null) {
                    // The handshake result completes the code-16 connect callback. If none is
                    // pending, for example because it already timed out, the link closes at once.
                    BtCallback requestVerifyPwd = mTack.get(16);
                    if (requestVerifyPwd == null) {
                        disconnectNow();
                        return;
                    }
                    mTack.remove(requestVerifyPwd.orderCode);
                    int finish = ByteUtil.byteToUnsignedInteger(data[3]);
                    // Status 0 posts event 9 with a not-connected payload, fails the connect with
                    // 0, and disconnects.
                    if (finish == 0) {
                        SimpleEvent<DeviceConnectEvent> event = new SimpleEvent<>(9);
                        event.setData(new DeviceConnectEvent(false));
                        EventBus.getDefault().post(event);
                        requestVerifyPwd.mainCallback(0, false);
                        disconnect();
                        mTack.remove(requestVerifyPwd.orderCode);
                    } else if (finish == 1) {

                        // Only the first device ever connected turns on the auto-connect
                        // preference and logs the DeviceCount event. HAD_DEVICE keeps both from
                        // happening again.
                        if (!SPUtil.getBoolean(SPKey.HAD_DEVICE, false)) {
                            SPUtil.putBoolean(SPKey.IS_OPEN_AUTO_CNN, true);
                            SPUtil.putBoolean(SPKey.HAD_DEVICE, true);
                            Analytics.logEvent("DeviceCount");
                        }

                        IS_CONNECT = true;
                        isConnecting = false;

                            mode = PUB_MODE;

                        // The device is added to the saved list if absent, so auto-connect can
                        // find it next time.
                        if (!MyApplication.getInstance().getDeviceManager().containsDevice(device.getAddress())) {
                            NetDevice netDevice = new NetDevice(device.getAddress(), true);
                            MyApplication.getInstance().getDeviceManager().addDevice(netDevice);
                        }

                        SimpleEvent<DeviceConnectEvent> event = new SimpleEvent<>(2);
                        event.setData(new DeviceConnectEvent(true));
                        EventBus.getDefault().post(event);

                        device.setPassWord(null);

                        requestVerifyPwd.mainCallback(1, true);
                        mTack.remove(requestVerifyPwd.orderCode);


                        // Asks for the code-147 record. Six zero bytes in positions 3 to 8 are
                        // ignored. Any other content makes the first home presenter call
                        // queryMacMobile with 4 for this address.
                        requestPwd(new BtCallback(147) {
                            @Override
                            public void callback(Object object, boolean isOK) {
                                if (isOK) {
                                    byte[] data = (byte[]) object;

                                    int login = ByteUtil.byteToUnsignedInteger(data[3]);
                                    int oto = ByteUtil.byteToUnsignedInteger(data[4]);
                                    int payDay = ByteUtil.byteToUnsignedInteger(data[5]);
                                    int payMonth = ByteUtil.byteToUnsignedInteger(data[6]);
                                    int payYear = ByteUtil.byteToUnsignedInteger(data[7]);
                                    int checkNum = ByteUtil.byteToUnsignedInteger(data[8]);
                                    if (login == 0 && oto == 0 && payDay == 0 && payMonth == 0 && payYear == 0 && checkNum == 0) {
                                        return;
                                    }

                                    BaseActivity lastItem = MultiRoleDispatcher.getInstance().findFirstOfKind();
                                    if (lastItem != null) {
                                        NoteHomePresenter presenter = (NoteHomePresenter) lastItem.getPresenter();
                                        presenter.queryMacMobile(4, device.getAddress());
                                    }


                                }
                            }
                        });


                        // A connect started with non-null requestParams skips the animation and
                        // the setup requests that run when the dialog closes.
                        if (requestVerifyPwd.requestParams == null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Posted because the dialog must be shown on the handler's
                                    // thread. Dismissing it sends the range, packet-distance and
                                    // storage requests.
                                    currentActivity.showCnnAnimDialog(true, new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // 请求一次最大坐标，一次多包距离
                                            requestMaxInfo();
                                            requestSetManyPacketDistance();
                                            requestRom(null, false);

                                            // The battery query and enabling sync on the main
                                            // screen happen only the first time an address
                                            // connects in this process.
                                            if (!devicesHistory.contains(device.getAddress())) {
                                                devicesHistory.add(device.getAddress());

                                                requestElectricity(null);

                                                for (BaseActivity activity : MultiRoleDispatcher.getInstance().activities) {
                                                    if (activity instanceof MainActivity) {
                                                        ((MainActivity) activity).getPresenter().setSyncEnabled(true);
                                                        break;
                                                    }
                                                }

                                            }
                                            MyApplication.getInstance().getDeviceManager().addDevice(new NetDevice(device.getAddress(), true));
                                        }
                                    });

                                }
                            });

                        }

                    } else if (finish == 2) {
                        // Status 2 first makes the first home presenter call queryMacMobile with 3
                        // for this address. The branches below then pick how the password is
                        // handled.
                        BaseActivity firstItem = MultiRoleDispatcher.getInstance().findFirstOfKind();
                        if (firstItem != null) {
                            ((NoteHomePresenter) firstItem.getPresenter()).queryMacMobile(3, device.getAddress());
                        }

                        mode = PRI_MODE;

                        NetDevice netDevice = MyApplication.getInstance().getDeviceManager().getDevice(device.getAddress());
                        // A saved device that is not located asks for the 147 record and hands it
                        // to ConnectCallback with the pending connect callback.
                        if (netDevice != null && !netDevice.isLocate()) {
                            requestPwd(new ConnectCallback(this, 147, requestVerifyPwd, currentActivity, device));
                            return;
                        }

                        // An auto-connect to a located device stops auto-connecting to it and
                        // fails the connect, so the user must connect by hand.
                        if (device.isAutoConnect() && netDevice != null && netDevice.isLocate()) {
                            netDevice.isAutoConnect = false;
                            disconnect();
                            requestVerifyPwd.mainCallback(0, false);
                            return;
                        }

                        // A stored six-character password is verified without asking.
                        // AutoConnectCallback, stored as 131, handles the reply.
                        if (device.getPassWord() != null && device.getPassWord().length() == 6) {
                            requestVerifyPwd(device.getPassWord(), new AutoConnectCallback(this, 131, requestVerifyPwd, currentActivity, device));
                            return;
                        }

                        // With no usable stored password, the prompt task is posted to the
                        // handler.
                        mHandler.post(new ShowPwdPromptTask(this, currentActivity, requestVerifyPwd, device));
                        return;
                    }
                } else {
                    disconnect();
                }

                break;

            case 131: // 改变密码
                // Verify result. Only 1 posts the connected event and copies mPwd onto the device.
                // IS_CONNECT follows the result either way, but a failure does not close the GATT.
                int sendLoginFinish = ByteUtil.byteToUnsignedInteger(data[3]);
                if (sendLoginFinish == 1) {
                    SimpleEvent<DeviceConnectEvent> event = new SimpleEvent<>(2);
                    event.setData(new DeviceConnectEvent(true));
                    EventBus.getDefault().post(event);
                    device.setPassWord(mPwd);
                }

                IS_CONNECT = sendLoginFinish == 1;
                if (callback != null) {
                    callback.mainCallback(null, sendLoginFinish == 1);
                    mTack.remove(orderCode);
                }
                break;
            case 132: // 验证连接，这里用来判断连接是否可用
                // The callback receives whether byte 3 equals 1.
                int cnnIsOn = ByteUtil.byteToUnsignedInteger(data[3]);
                LogUtil.log("", "" + cnnIsOn);
                if (callback != null) {
                    callback.mainCallback(null, cnnIsOn == 1);
                    mTack.remove(orderCode);
                }
                IS_CONNECT = false;
                break;

            case 134: {// 获取离线数据页包总数
                // The count comes from data[4] and data[3], passed to unifiedByte in the same
                // order requestReGetPackageData uses for its high and low bytes.
                packageSum = ByteUtil.unifiedByte(data[4], data[3]);

                if (callback != null) {
                    // When requestParams holds the Integer 101, only the count was wanted. The
                    // callback completes with it and no packets are collected.
                    if (callback.requestParams != null && callback.requestParams instanceof Integer && ((Integer) callback.requestParams).intValue() == 101) {
                        mTack.remove(callback.orderCode);
                        callback.mainCallback(packageSum, true);
                        return;
                    }


                    LogUtil.log("debugble", "REQUEST_OFFLINE_DATA: Starting request. Total packages expected: " + packageSum);
                    // 等待时长
                    callback.millis = System.currentTimeMillis();
                    // The callback's clock was just reset, and the collection object replaces
                    // requestParams, so the same callback now gathers packets.
                    final OfflineDataBeen offlineDataBeen = new OfflineDataBeen();
                    offlineDataBeen.setData(new ArrayList<>());
                    offlineDataBeen.setSumPackage(packageSum);
                    callback.requestParams = offlineDataBeen;

                    // A count of 0 completes at once with the empty collection.
                    if (packageSum == 0) {
                        callback.mainCallback(offlineDataBeen, true);
                        mTack.remove(callback.orderCode);
                        return;
                    }

                    final BtCallback fcallback = callback;
                    // A code-135 watchdog with a 1 s time-out. Each packet resets its clock, so it
                    // fires only after 1 s without packets. It then removes the 134 request and
                    // reports what arrived, which counts as success only if at least one packet
                    // came.
                    callback = new BtCallback(135) {
                        @Override
                        public void callback(Object object, boolean isSuccess) {
                            // 超时：移除包总数请求，上报已收到的数据
                            mTack.remove(134);

                            // fcallback's requestParams is the collection being filled, so a
                            // time-out reports the packets received so far.
                            OfflineDataBeen receivedData = (OfflineDataBeen) fcallback.requestParams;
                            boolean isHavaData = receivedData != null && receivedData.getData() != null && !receivedData.getData().isEmpty();

                            LogUtil.log("debugble", "REQUEST_OFFLINE_DATA: TIMEOUT! Partial data count: "
                                    + (isHavaData ? receivedData.getData().size() : 0) + ", Reporting success: " + isHavaData);

                            fcallback.mainCallback(receivedData, isHavaData);
                        }
                    };
                    callback.timeOut = 1000;

                    mTack.put(callback.orderCode, callback);
                    LogUtil.log("debugble", "REQUEST_OFFLINE_DATA: Multi-packet timeout task started.");
                }
                break;
            }
            case 135: {
                int curr = ByteUtil.unifiedByte(data[4], data[3]);
                // A packet is kept only while both the 134 request and a live 135 watchdog exist.
                // After either one times out, later packets are dropped.
                BtCallback outer = mTack.get(134);
                if (outer != null) {
                    Object requestParams = outer.requestParams;

                    if (requestParams != null && callback != null) {
                        OfflineDataBeen offlineDataBeen = (OfflineDataBeen) requestParams;
                        // The whole frame is stored, header bytes included, and both clocks
                        // restart.
                        offlineDataBeen.getData().add(data);
                        outer.millis = System.currentTimeMillis();
                        callback.millis = System.currentTimeMillis();
                        LogUtil.log("debugble", "RETURN_OFFLINE_DATA: Received packet " + curr + ". Total received: " + offlineDataBeen.getData().size() + "/" + packageSum);

                        if (currentActivity instanceof MainActivity) {
                            ((MainActivity) currentActivity).setSysPacketProgress(offlineDataBeen.getData().size(), packageSum);
                        }

                        // Completion depends on the packet whose index equals packageSum, not on
                        // how many arrived. With packageSum 5, packet 5 completes the request even
                        // if some earlier ones were lost.
                        if (curr == packageSum) {
                            LogUtil.log("debugble", "RETURN_OFFLINE_DATA: All packets received successfully.");
                            mTack.remove(outer.orderCode);
                            mTack.remove(callback.orderCode);
                            outer.mainCallback(outer.requestParams, true);
                            return;
                        }
                    }
                }
                break;
            }
            case 136: // 获取离线点坐标
                if (callback != null) {
                    int sp = ByteUtil.unifiedByte(data[4], data[3]);
                    mTack.remove(orderCode);
                    if (callback.requestParams != null) {
                        // requestParams is set only by requestReGetPackageData. If it is set, the
                        // package number in bytes 3 and 4 must equal it. If it is not set, any 136
                        // frame succeeds.
                        if (sp == (int) callback.requestParams) {
                            callback.mainCallback(data, true);
                        } else {
                            callback.mainCallback(null, false);
                        }
                    } else {
                        callback.mainCallback(data, true);
                    }
                    // A re-fetch during a transfer also resets the 134 request's clock, so the
                    // package-count request does not time out while re-fetches are answered.
                    final BtCallback outer = mTack.get(134);
                    if (outer != null) {
                        outer.millis = System.currentTimeMillis();
                    }
                }
                break;
            case 139:
                if (callback != null) {
                    mTack.remove(callback.orderCode);
                    if (ByteUtil.byteToUnsignedInteger(data[3]) == 0) {
                        callback.mainCallback(null, false);
                    } else if (ByteUtil.byteToUnsignedInteger(data[3]) == 1) {
                        callback.mainCallback(null, true);
                    }
                }
                break;
            case 140: //设置开关实时模式或离线模式
                if (callback != null) {
                    // Success means byte 3 equals 1.
                    callback.mainCallback(null, ByteUtil.byteToUnsignedInteger(data[3]) == 1);
                    mTack.remove(orderCode);
                }
                break;
            case 133: {

                // Two-byte value from data[4] and data[3], in the same order as the package count.
                int rom = ByteUtil.unifiedByte(data[4], data[3]);

                if (callback != null) {
                    callback.mainCallback(rom, true);
                    mTack.remove(orderCode);
                }

                break;
            }
            case 142: { // 电量
                // Byte 3 is the level, passed to a waiting callback as an int.
                int e = ByteUtil.byteToUnsignedInteger(data[3]);
                if (callback != null) {
                    callback.mainCallback(e, true);
                    mTack.remove(orderCode);
                }


                // Warnings only come from unsolicited replies while connected. A level of 11 to 20
                // warns once at 20. A level of 10 or less warns once at 10 and also sets the 20
                // flag. So the levels 18, 9, 15 in that order show the 20 dialog, then the 10
                // dialog, then nothing.
                if (e <= 20 && e > 10 && !isShowTwentyPercentLowBattery && callback == null && HiBluetoothManager.IS_CONNECT) {
                    isShowTwentyPercentLowBattery = true;
                    isShowTenPercentLowBattery = false;


                    BaseActivity lastItem = MultiRoleDispatcher.getInstance().getLastItem();
                    if (lastItem != null && !lastItem.isFinishing()) {
                        lastItem.showLowBatteryReminderDialog(20);

                    }

                }

                if (e <= 10 && !isShowTenPercentLowBattery && callback == null && HiBluetoothManager.IS_CONNECT) {
                    isShowTwentyPercentLowBattery = true;
                    isShowTenPercentLowBattery = true;

                    BaseActivity lastItem = MultiRoleDispatcher.getInstance().getLastItem();
                    if (lastItem != null && !lastItem.isFinishing()) {
                        lastItem.showLowBatteryReminderDialog(10);

                    }

                }

                break;
            }
            case 143: { // 获取采集器存储使用情况
                int totalUsage = ByteUtil.byteToUnsignedInteger(data[3]);
                int notebookUsage = ByteUtil.byteToUnsignedInteger(data[4]);
                // Cache count from data[6] and data[5], lowered by one when data[7] is 0. A raw 4
                // with data[7]=0, for example, gives 3.
                int cacheTotalNum = ByteUtil.unifiedByte(data[6], data[5]);
                cacheTotalNum = ByteUtil.byteToUnsignedInteger(data[7]) == 0 ? (cacheTotalNum - 1) : cacheTotalNum;
                int[] integers = new int[]{totalUsage, notebookUsage, cacheTotalNum};

                if (callback != null) {
                    callback.mainCallback(integers, true);
                    mTack.remove(orderCode);
                }

                // Unsolicited storage reports are posted as event type 3 with the same three
                // values.
                if (callback == null) {
                    SimpleEvent<int[]> event = new SimpleEvent<>(3);
                    event.setData(integers);
                    EventBus.getDefault().post(event);
                }


                break;
            }
            case 141: {
                final byte[] bytes = data;
                // Decoding and callbacks run on the handler. bytes refers to the same array as
                // data, with no copy. Status 0 or 1 answers the mode-switch callback. Any other
                // status byte means pen points.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        int status = ByteUtil.byteToUnsignedInteger(bytes[3]);
                        if (status == 0) {
                            if (mSetRealTimeCallback != null) {
                                mSetRealTimeCallback.callback(false);
                                mSetRealTimeCallback = null;
                            }
                        } else if (status == 1) {
                            // Status 1 confirms the switch, so both pending markers return to -1
                            // and each 128 frame stops sending the offline request.
                            if (mOffLineStatus == 3) {
                                mOffLineStatus = -1;
                            }

                            if (mOnLineStatus == 1) {
                                mOnLineStatus = -1;
                            }

                            if (mSetRealTimeCallback != null) {
                                mSetRealTimeCallback.callback(true);
                                mSetRealTimeCallback = null;
                            }
                        } else {
                            // 11 and 13 bytes hold one point. 22 and 26 bytes hold two, which are
                            // split in half.
                            if (bytes.length == 11) {
                                decodeOnlineData(status, bytes);

                            } else if (bytes.length == 22) {

                                byte[] mBytes1 = new byte[]{bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], bytes[6], bytes[7], bytes[8], bytes[9], bytes[10]};
                                // Byte 2 of the first half is set to the single-point length.
                                // Because decodeOnlineData includes byte 2 in its checksum, that
                                // half passes only if its checksum was built with this value.
                                mBytes1[2] = (byte) 11;

                                byte[] mBytes2 = new byte[]{bytes[11], bytes[12], bytes[13], bytes[14], bytes[15], bytes[16], bytes[17], bytes[18], bytes[19], bytes[20], bytes[21]};

                                // The second half is decoded only when the first fails, so at most
                                // one point is drawn per double frame.
                                if (!decodeOnlineData(status, mBytes1)) {
                                    decodeOnlineData(status, mBytes2);
                                }

                            } else if (bytes.length == 13) {
                                decodeOnlineData(status, bytes);

                            } else if (bytes.length == 26) {

                                byte[] mBytes1 = new byte[]{bytes[0], bytes[1], bytes[2], bytes[3], bytes[4], bytes[5], bytes[6], bytes[7], bytes[8], bytes[9], bytes[10], bytes[11], bytes[12]};

                                mBytes1[2] = (byte) 13;

                                byte[] mBytes2 = new byte[]{bytes[13], bytes[14], bytes[15], bytes[16], bytes[17], bytes[18], bytes[19], bytes[20], bytes[21], bytes[22], bytes[23], bytes[24], bytes[25]};

                                if (!decodeOnlineData(status, mBytes1)) {
                                    decodeOnlineData(status, mBytes2);
                                }

                            }
                        }

                    }
                });

                break;
            }
            case 145: // 获取采集器名称
                // Byte 2 minus 3 is the name length, read from byte 3 on. data[2]=12, for example,
                // gives the nine bytes data[3] to data[11]. A length of 0 or less gives an empty
                // name.
                int nameLen = ByteUtil.byteToUnsignedInteger(data[2]) - 3;
                String deviceName = "";
                if (nameLen > 0) {
                    byte[] nameData = new byte[nameLen];
                    for (int i = 0; i < nameLen; i++) {
                        nameData[i] = data[i + 3];
                    }
                    deviceName = new String(nameData);
                }

                // Compares the trimmed name with two model strings, ignoring case.
                isA4Device = deviceName.trim().equalsIgnoreCase("Lordalix Tablet_T910") || deviceName.trim().equalsIgnoreCase("Lordalix Tablet_X30");

                if( deviceName.trim().equalsIgnoreCase("Lordalix Tablet_X30")) {
                    POINT_SIZE = 8;
                }else {
                    POINT_SIZE = 6;
                }

                Log.d("debugble","" + deviceName + ", isA4Device=" + isA4Device);
                if (callback != null) {
                    callback.mainCallback(deviceName, true);
                    mTack.remove(orderCode);
                }
                break;
            case 146:
            case 147:
                if (callback != null) {
                    // Both codes pass the raw frame, so the callback reads its own byte positions.
                    callback.mainCallback(data, true);
                    mTack.remove(callback.orderCode);
                }
                break;
            case 148:
                // Byte 3 equal to 1 turns off auto-connect for the current GATT device. This needs
                // mBluetoothGatt to be set when the frame arrives.
                if (ByteUtil.byteToUnsignedInteger(data[3]) == 1) {
                    MyApplication.getInstance().getDeviceManager().setDisAutoConnect(mBluetoothGatt.getDevice().getAddress());
                }
                break;

            case 149: // 坐标最大值
                // Pressure range from two bytes (10, 9). X and Y ranges from three bytes each, X
                // from 5, 4, 3 and Y from 8, 7, 6.
                MAX_PRESS = (float) ByteUtil.unifiedByte(data[10], data[9]);
                MAX_X = (float) ByteUtil.unifiedByte(data[5], data[4], data[3]);
                MAX_Y = (float) ByteUtil.unifiedByte(data[8], data[7], data[6]);
                Log.d("debugble","====== Device MAX_X=" + MAX_X + ", MAX_Y=" + MAX_Y + ", MAX_PRESS=" + MAX_PRESS);

                // The name request follows the ranges. Its callback does nothing because the 145
                // case itself sets isA4Device and POINT_SIZE.
                requestDeviceName(new BtCallback(145) {
                    @Override
                    public void callback(Object object, boolean isOK) {

                    }
                });

                break;
            case 150:
                int lineWidth = ByteUtil.byteToUnsignedInteger(data[3]);
                break;
            case 138: // 创建新笔记本
                // Asks for storage use again at once, without the queue's pacing, after every
                // page-creation reply.
                requestRom(null, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int createNewPageResult = ByteUtil.byteToUnsignedInteger(data[3]);
                        Log.d(TAG, "createNewPageResult:" + createNewPageResult);

                        // Results 0, 1 and any unlisted value share the first branch. It notifies
                        // the listener only on the editor screen with the online preference off.
                        // Result 2 notifies the listener on the editor screen, and otherwise shows
                        // the book-limit toast.
                        switch (createNewPageResult) {
                            case 0:
                            case 1:
                            default:
                                if (currentActivity instanceof NoteEditActivity2) {
                                    NoteEditPresenter presenter = ((NoteEditActivity2) currentActivity).getPresenter();
                                    if (!SPUtil.getBoolean(SPKey.IS_OPEN_ONLINE, false)) {
                                        if (onCreatePageListener != null) {
                                            onCreatePageListener.callback(true);

                                            if (!BaseActivity.isShowX10Dialog()) {
                                                currentActivity.showToast(MyApplication.getInstance().getResources().getString(R.string.tip_new_paper_within_limit));
                                            }
                                        }

                                    }
                                }

                                break;
                            case 2: // 数量达到上限，失败
                                if (onCreatePageListener != null && currentActivity instanceof NoteEditActivity2) {
                                    onCreatePageListener.callback(true);

                                    if (!BaseActivity.isShowX10Dialog()) {
                                        currentActivity.showToast(MyApplication.getInstance().getResources().getString(R.string.tip_new_paper_within_limit));
                                    }

                                    return;
                                }

                                currentActivity.showToast(MyApplication.getInstance().getString(R.string.book_limit_warning));
                                break;
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * @param data 0
     * @return 是否解析成功
     */
    public boolean decodeOnlineData(int status, byte[] data) {
        int patchSize = data.length;
        // Only 11-byte and 13-byte points are accepted. Other lengths return false, and only debug
        // builds show or log anything.
        if (patchSize != 11 && patchSize != 13) {
            if (HiConfig.isDebug) {
                MultiRoleDispatcher.getInstance().getLastItem().showToast("数据包长度不正确：" + patchSize);
                LogUtil.log("decodeOnlineData", "datalen != 11 && datalen != 13");
            }

            return false;
        }

        // The last byte must equal the low 8 bits of the sum of all other bytes read as 0..255.
        // Bytes summing to 0x1F3, for example, need 0xF3 at the end.
        int lastDate = ByteUtil.byteToUnsignedInteger(data[data.length - 1]);
        int checkData = 0x00;
        for (int i = 0; i < data.length; i++) {
            if (i == data.length - 1) {
                continue;
            }
            int temp = ByteUtil.byteToUnsignedInteger(data[i]);
            checkData = checkData + temp;
        }

        checkData = checkData & 0xff;
        if (lastDate == checkData) {
            // X from bytes 5 and 4, Y from bytes 7 and 6, in device units up to MAX_X and MAX_Y.
            float original_x = ByteUtil.unifiedByte(data[5], data[4]);
            float original_y = ByteUtil.unifiedByte(data[7], data[6]);

            int pressLowerEight = ByteUtil.byteToUnsignedInteger(data[8]);
            float press = 0;
            int space;
            // Pressure is byte 8 plus the low bits of byte 9 times 256. The top bits of byte 9
            // become space. Above 16384 the split is 7 and 1 bits, above 8192 it is 6 and 2, and
            // otherwise 5 and 3. With MAX_PRESS 8192 and byte 9 = 0xA3, space is 5 and pressure is
            // byte 8 + 768.
            if (MAX_PRESS > 16384 && MAX_PRESS <= 32768) {
                space = ByteUtil.byteToUnsignedInteger(data[9]) >> 7;
                press = pressLowerEight + (ByteUtil.byteToUnsignedInteger(data[9]) & 0x7F) * 256;// 当前压感级别
            } else if (MAX_PRESS > 8192 && MAX_PRESS <= 16384) {
                space = ByteUtil.byteToUnsignedInteger(data[9]) >> 6;
                press = pressLowerEight + (ByteUtil.byteToUnsignedInteger(data[9]) & 0x3F) * 256;// 当前压感级别
            } else {
                space = ByteUtil.byteToUnsignedInteger(data[9]) >> 5;
                press = pressLowerEight + (ByteUtil.byteToUnsignedInteger(data[9]) & 0x1F) * 256;// 当前压感级别
            }

            float maxX = MAX_X;
            float maxY = MAX_Y;
            // The rotation maps (x, y) to (maxY - y, x) and swaps the ranges. With maxX 20000 and
            // maxY 15000, the point (1000, 2000) becomes (13000, 1000) against maxX 15000 and maxY
            // 20000.
            if (isA4Device) {
                // 横向设备：坐标旋转 90 度
                float rotatedX = maxY - original_y;
                original_y = original_x;
                original_x = rotatedX;

                float temp = maxY;
                maxY = maxX;
                maxX = temp;
            }
            // Both axes scale by the same factor, so the shape is kept. The factor uses the page
            // height over maxY or the page width over maxX, depending on how the page and device
            // aspect ratios compare and on isUseFullSizeDevice.
            float deviceRad = maxX / maxY;
            float dpiRad = HiConfig.DEFAULT_PAGE_WIDTH / HiConfig.DEFAULT_PAGE_HEIGHT;
            float x;
            float y;
            if ((HiConfig.isUseFullSizeDevice && dpiRad > deviceRad) || (!HiConfig.isUseFullSizeDevice && dpiRad < deviceRad)) {
                x = HiConfig.DEFAULT_PAGE_HEIGHT * original_x / maxY;
                y = HiConfig.DEFAULT_PAGE_HEIGHT * original_y / maxY;
            } else {
                x = HiConfig.DEFAULT_PAGE_WIDTH * original_x / maxX;
                y = HiConfig.DEFAULT_PAGE_WIDTH * original_y / maxX;
            }

            // Pressure becomes a percentage of MAX_PRESS. Anything below FILTER_PRESS is forced to
            // zero pressure and space 0.
            press = press / MAX_PRESS * 100;// 百分制
            if (press < HiConfig.FILTER_PRESS) {
                press = 0;
                space = 0;
            }

            if (data.length == 13) {
                float angle = 0;
                float tilt;

                // Tilt bytes 10 and 11 are signed and divided by 90. 0xFE in both bytes is sent on
                // as tilt and angle -1. Otherwise tilt is asin of the combined magnitude, which is
                // NaN once that exceeds 1.
                if (data[11] == (byte) 0xfe && data[10] == (byte) 0xfe) {
                    tilt = -1;
                    angle = -1;
                } else {
                    float pressY = data[11] / 90f;
                    float pressX = data[10] / 90f;
                    tilt = (float) Math.asin((float) Math.sqrt(pressX * pressX + pressY * pressY));

                    // Each quadrant is mapped to its own angle range. Equal positive components
                    // give atan(1) - PI = -3PI/4. A zero X with positive Y gives -PI/2, and with
                    // negative Y gives PI/2.
                    if (pressY > 0 && pressX > 0) {
                        angle = (float) (Math.atan(pressY / pressX) - Math.PI);
                    } else if (pressY > 0 && pressX < 0) {
                        angle = (float) (-Math.atan(pressY / -pressX));
                    } else if (pressY < 0 && pressX < 0) {
                        angle = (float) (Math.atan(pressY / pressX));
                    } else if (pressY < 0 && pressX > 0) {
                        angle = (float) (Math.PI - Math.atan(-pressY / pressX));
                    } else if (pressY == 0 && pressX == 0) {
                        angle = 0;
                    } else if (pressY == 0 && pressX > 0) {
                        angle = (float) (Math.PI);
                    } else if (pressY == 0 && pressX < 0) {
                        angle = 0f;
                    } else if (pressY > 0) {
                        angle = (float) (-Math.PI / 2);
                    } else if (pressY < 0) {
                        angle = (float) (Math.PI / 2);
                    }

                }

                // 13-byte points report tilt and angle, and 11-byte points report 0 for both. The
                // method returns true after a valid checksum whether or not a listener is set.
                if (onlineDrawListener != null) {
                    onlineDrawListener.onDraw(space, x, y, press, tilt, angle);
                }
            } else {
                if (onlineDrawListener != null) {
                    onlineDrawListener.onDraw(space, x, y, press, 0, 0);
                }
            }
            return true;
        } else {
            if (HiConfig.isDebug) {
                MultiRoleDispatcher.getInstance().getLastItem().showToast("checkNum校验不通过（仅测试环境显示）");
            }

            // The log tag is built from the status byte, and it logs the received checksum next to
            // the computed one.
            LogUtil.log(EventPoster.buildTag(status, "realTimeData_"), "" + lastDate + "   " + checkData);

            return false;
        }

    }

    public int getMode() {
        return mode;
    }

    public void setOnlineDrawListener(OnlineDrawListener onlineDrawListener) {
        this.onlineDrawListener = onlineDrawListener;
    }

    /**
     * Queues a final frame, then closes the link after 300 ms so the queue has time to write it.
     * Any queued frame still waiting when disconnectNow clears the GATT is dropped by the null
     * check in sendMsg's worker.
     */
    public void disconnect() {
        mDevice = null;
        byte[] msg = new byte[]{};
        sendMsg(msg);
        mPwd = null;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                disconnectNow();
            }
        }, 300);
    }


    /**
     * Runs synchronously: the flags clear first, then notifications are turned off and the GATT is
     * closed and cleared. mTack is left alone, so pending callbacks still fail through the sweeper
     * or finishAll.
     */
    public void disconnectNow() {
        mDevice = null;
        HiBluetoothManager.IS_CONNECT = false;
        isConnecting = false;
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
            if (writeCharacteristic != null) {
                mBluetoothGatt.setCharacteristicNotification(writeCharacteristic, false);
            }
            if (notifyCharacteristic != null) {
                mBluetoothGatt.setCharacteristicNotification(notifyCharacteristic, false);
            }
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mBluetoothScanner.disconnect();

    }


    /**
     * Encodes the first six characters, each with a fixed offset for its position, wrapping modulo
     * 256. Fewer than six characters throws StringIndexOutOfBoundsException, and characters after
     * the sixth are ignored.
     */
    public byte[] encodePwd(String pwd) {
        byte[] pwdArray = new byte[]{pwd.substring(0, 1).getBytes()[0], pwd.substring(1, 2).getBytes()[0], pwd.substring(2, 3).getBytes()[0], pwd.substring(3, 4).getBytes()[0], pwd.substring(4, 5).getBytes()[0], pwd.substring(5, 6).getBytes()[0]};

        pwdArray[0] = (byte) (ByteUtil.byteToUnsignedInteger(pwdArray[0]) + 104);
        pwdArray[1] = (byte) (ByteUtil.byteToUnsignedInteger(pwdArray[1]) + 117);
        pwdArray[2] = (byte) (ByteUtil.byteToUnsignedInteger(pwdArray[2]) + 105);
        pwdArray[3] = (byte) (ByteUtil.byteToUnsignedInteger(pwdArray[3]) + 111);
        pwdArray[4] = (byte) (ByteUtil.byteToUnsignedInteger(pwdArray[4]) + 110);
        pwdArray[5] = (byte) (ByteUtil.byteToUnsignedInteger(pwdArray[5]) + 35);
        return pwdArray;
    }

    /**
     * 同步线程发送数据
     *
     * @param msg
     */
    public void sendMsg(final byte[] msg) {
        // The first check skips queueing when no link exists. The worker checks again because the
        // GATT may have been closed while the task waited in the queue.
        if (writeCharacteristic == null || mBluetoothGatt == null) {
            return;
        }
        mSingleSendThreadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (writeCharacteristic == null || mBluetoothGatt == null) {
                    return;
                }
                writeCharacteristic.setValue(msg);
                // No-response writes get no acknowledgement, so the 350 ms sleep keeps frames from
                // following each other too fast. Each queued frame delays the next by that much.
                // msg is used as passed, so callers must not change the array after queueing.
                writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

                mBluetoothGatt.writeCharacteristic(writeCharacteristic);
                try {
                    Thread.currentThread().sleep(350);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 直接在当前线程发送数据
     *
     * @param msg
     */
    public void sendMsgWithoutDelay(final byte[] msg) {
        // Writes on the caller's thread with no pacing, alongside whatever the send queue is
        // writing.
        if (writeCharacteristic == null || mBluetoothGatt == null) {
            return;
        }
        writeCharacteristic.setValue(msg);
        writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        mBluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * Fails every pending request right away, in the same way as the sweeper: the callbacks are
     * posted to the handler, handshake codes also disconnect, and keys are removed after the loop.
     */
    public void finishAll() {
        LogUtil.log("aaa", "finishAll");
        synchronized (mTack) {
            List<Integer> keys = new ArrayList<>();
            for (Integer key : mTack.keySet()) {
                final BtCallback btCallback = mTack.get(key);
                keys.add(key);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        btCallback.callback(null, false);
                        int orderCode = btCallback.orderCode;
                        switch (orderCode) {
                            case 16:
                            case 129:
                            case 130:
                                isConnecting = false;
                                disconnect();
                                break;
                        }
                    }
                });

            }
            for (Integer key : keys) {
                mTack.remove(key);
            }
        }

    }


    /**
     * Called once for each decoded point. x and y are in page units, press is a percentage, and
     * tilt and angle are in radians, or -1 when the device sends no tilt. For 11-byte points both
     * are 0.
     */
    public interface OnlineDrawListener {
        void onDraw(int space, float x, float y, float press, float tilt, float angle);
    }
}
