/*
 * Looks up each method by name on the given class at run time and invokes it on the device,
 * unboxing the Boolean result. A failed lookup or invoke is thrown to the caller, and a null
 * result fails at unboxing.
 */
package com.lordalix.hinotes.util.bluetooth;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Pairing calls on a BluetoothDevice through reflection (removeBond is not public API).
 */
public class ClsUtils {

    /** 发起配对 */
    public static boolean createBond(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = btClass.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    /** 取消配对 */
    public static boolean removeBond(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);
    }

    /** 设置配对码 */
    public static boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, String pin) throws Exception {
        Method setPinMethod = btClass.getMethod("setPin", byte[].class);
        // The pin is sent as its bytes in the platform's default charset.
        return (Boolean) setPinMethod.invoke(btDevice, new Object[]{pin.getBytes()});
    }
}
