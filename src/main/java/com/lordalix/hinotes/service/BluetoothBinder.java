/*
 * Binder handed to clients of BluetoothDeviceService that forwards each Bluetooth call to the
 * service's mHiBluetoothManager. Apart from getMode and isOpenOnlineWithoutSaveData, every method
 * that touches the manager first checks that it is non-null. When the manager is null, queries
 * return false or null, and some requests answer their callback with mainCallback(null, false) or
 * call TimerOwner.end; the rest do nothing. Page-data, repacket and delete requests also require
 * the static HiBluetoothManager.IS_CONNECT flag. The final methods are other names that delegate
 * to deletePage, getDevice, getBluetoothAdapter or disconnect.
 */
package com.lordalix.hinotes.service;

import app.ui.PacketSendCallback;
import app.ui.TimerOwner;
import app.ui.BluetoothDrawListener;
import app.ui.PenWidthSendCallback;
import app.ui.ConnectCallback;
import app.ui.ProgressCallback2;

import android.bluetooth.BluetoothAdapter;
import android.os.Binder;

import com.lordalix.hinotes.been.BlueDeviceBeen;
import com.lordalix.hinotes.util.bluetooth.BluetoothScanner;
import com.lordalix.hinotes.util.bluetooth.BtCallback;
import com.lordalix.hinotes.util.bluetooth.HiBluetoothManager;

public class BluetoothBinder extends Binder {
    /**
     * The owning service. The manager is read from it on every call and never cached, so a manager
     * the service creates or clears later is seen by the next call.
     */
    public final BluetoothDeviceService service;

    public BluetoothBinder(BluetoothDeviceService service) {
        this.service = service;
    }

    /****************************绑定服务内容*****************************/

    public final void openBluetooth() {
        // Guard used throughout: the manager may be null, and then this call does nothing.
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.openBluetooth();
        }
    }

    /**
     * With no manager this answers false, the same answer callers get when Bluetooth is off.
     */
    public final boolean isBlueEnable() {
        if (service.mHiBluetoothManager != null) {
            return service.mHiBluetoothManager.isBlueEnable();
        }
        return false;
    }

    /**
     * Returns null without a manager, as getBluetoothScanner does, so callers must check before
     * use.
     */
    public final BluetoothAdapter getBluetoothAdapter() {
        if (service.mHiBluetoothManager != null) {
            return service.mHiBluetoothManager.getBluetoothAdapter();
        }
        return null;
    }

    public final BluetoothScanner getBluetoothScanner() {
        if (service.mHiBluetoothManager != null) {
            return service.mHiBluetoothManager.getBluetoothScanner();
        }
        return null;
    }

    public final void connect(BlueDeviceBeen device, BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.connect(device, callback);
        } else {
            // Without a manager the callback still fires at once with (null, false), so code
            // waiting to connect gets a failed result.
            callback.mainCallback(null, false);
        }
    }

    public final void disconnect() {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.disconnect();
        }
    }

    public final void disconnectNow() {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.disconnectNow();
        }
    }

    public final BlueDeviceBeen getDevice() {
        if (service.mHiBluetoothManager != null) {
            return service.mHiBluetoothManager.getDevice();
        }
        return null;
    }

    public final void startScan(TimerOwner owner) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.startScan(owner);
        } else {
            // With no manager nothing is scanned, so the owner's end is called directly and the
            // scan finishes at once for the caller.
            owner.end();
        }
    }

    /**
     * When the manager is null, the callback here is never invoked, and the same holds for getPwd,
     * getVersion, clearRequest and enableOnline. Callers must not wait on it to finish.
     */
    public final void setPwd(String value, BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestSetPwd(value, callback);
        }
    }

    public final void getPwd(BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestPwd(callback);
        }
    }

    /**
     * Returns null without a manager, so callers must handle a null array.
     */
    public final byte[] encodePassword(String psw) {
        if (service.mHiBluetoothManager != null) {
            return service.mHiBluetoothManager.encodePwd(psw);
        }
        return null;
    }

    public final void getVersion(ConnectCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestVersion(callback);
        }
    }

    /**
     * Without a manager the listener is dropped and stored nowhere for later.
     */
    public final void setOnCreatePageListener(HiBluetoothManager.RequestCallback listener) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.setOnCreatePageListener(listener);
        }
    }

    public final void setMode(int mode, BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestSetMode(mode, callback);
        } else {
            callback.mainCallback(null, false);
        }
    }

    /**
     * There is no null check here, so this must be called only while the service has a manager.
     */
    public final int getMode() {
        return service.mHiBluetoothManager.getMode();
    }

    public final void getElectricity(BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestElectricity(callback);
        } else {
            callback.mainCallback(null, false);
        }
    }

    public final void getDeviceName(ProgressCallback2 callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestDeviceName(callback);
        } else {
            callback.mainCallback(null, false);
        }
    }

    public final void clearRequest(BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestClear(callback);
        }
    }

    public final void getRom(BtCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestRom(callback, false);
        } else {
            callback.mainCallback(null, false);
        }
    }

    public final void setOnlineDrawListener(BluetoothDrawListener listener) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.setOnlineDrawListener(listener);
        }
    }

    public final void enableOnline(int enable, HiBluetoothManager.RequestCallback callback) {
        if (service.mHiBluetoothManager != null) {
            service.mHiBluetoothManager.requestOnlineEnable(enable, callback);
        }
    }

    /**
     * Like getMode, this reads the manager directly and needs it to exist.
     */
    public final boolean isOpenOnlineWithoutSaveData() {
        return service.mHiBluetoothManager.isOpenOnlineWithoutSaveData();
    }

    public final void getPageData(int drawType, PenWidthSendCallback callback) {
        // Page transfer needs both a manager and the static IS_CONNECT flag. If either is missing,
        // the callback receives (null, false).
        if (service.mHiBluetoothManager != null && HiBluetoothManager.IS_CONNECT) {
            service.mHiBluetoothManager.requestPageData(drawType, 0, callback);
        } else {
            callback.mainCallback(null, false);
        }
    }

    /**
     * Same guard as getPageData, and startNum and allNum pass through unchanged.
     */
    public final void reGetPackageData(int startNum, int allNum, PacketSendCallback callback) {
        if (service.mHiBluetoothManager != null && HiBluetoothManager.IS_CONNECT) {
            service.mHiBluetoothManager.requestReGetPackageData(startNum, allNum, callback);
        } else {
            callback.mainCallback(null, false);
        }
    }

    public final void deletePage(int pageNum, BtCallback callback) {
        if (service.mHiBluetoothManager != null && HiBluetoothManager.IS_CONNECT) {
            service.mHiBluetoothManager.requestDeletePage(pageNum, callback);
        } else {
            callback.mainCallback(null, false);
        }
    }

    /****************************调用方使用的其他名称*****************************/

    /**
     * 删除设备上已同步的一页（第一次尝试），同 deletePage。
     */
    public final void execute(int pageNum, BtCallback callback) {
        // Inherits deletePage's connection guard, so an unconnected state reports (null, false).
        deletePage(pageNum, callback);
    }

    public final BlueDeviceBeen getConnectedDevice() {
        return getDevice();
    }

    public final BluetoothAdapter getAdapter() {
        return getBluetoothAdapter();
    }

    /**
     * 固件升级前断开与采集器的连接，同 disconnect。
     */
    public final void release() {
        disconnect();
    }

    /**
     * 账号下的设备被清除（未登录或登录失效）后断开当前采集器。
     */
    public final void clearDevices() {
        disconnect();
    }

    /**
     * 登录过期：断开当前采集器（未登录时设备不能继续使用）。
     */
    public final void onLogout() {
        // Like release and clearDevices, this goes through disconnect, so it does nothing when the
        // service has no manager.
        disconnect();
    }
}
