/*
 * Scan callback: begin, end, and one call per found BluetoothDevice.
 */
package com.lordalix.hinotes.widget.itf;

import android.bluetooth.BluetoothDevice;

public interface DeviceScanCallback {
    void findDevice(BluetoothDevice bluetoothDevice);
    void begin();
    void end();
}
