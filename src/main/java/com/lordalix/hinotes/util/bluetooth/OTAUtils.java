/*
 * Runs an over-the-air firmware update on a Bluetooth LE device through the Telink OTA library.
 * The constructor wraps the device in an OTADevice and registers a state callback, and connect()
 * stores the listener and opens the connection. When the link reports connected, the callback
 * reads the firmware file, builds an OtaSetting with the service and write-characteristic UUIDs,
 * and starts the update. Connection, progress and status events are posted to the UI thread and
 * forwarded to the listener. Service discovery in OTADevice can replace SERVICE_UUID, and startOta
 * uses whatever value the field holds at that moment.
 */
package com.lordalix.hinotes.util.bluetooth;

import android.app.Activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import com.telink.ota.ble.Device;
import com.telink.ota.fundation.OtaSetting;
import com.telink.ota.fundation.StatusCode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

public class OTAUtils {



    /**
     * This is the default service UUID. It is not final because OTADevice.onServicesDiscovered
     * overwrites it with the UUID of the service that contains the write characteristic.
     */
    public UUID SERVICE_UUID = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    /**
     * Firmware data is written to this characteristic, and discovery uses it to find the owning
     * service.
     */
    public static final UUID CHARACTERISTIC_UUID_WRITE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");


    BluetoothDevice bluetoothDevice;
    Activity context;


    /**
     * This is set only by connect(). Every callback checks it for null, so events that arrive
     * before connect() are dropped.
     */
    OTAUtils.OnUpdateHardwareStateChangListener onUpdateHardwareStateChangListener;


    OTADevice device;


    /**
     * str is the firmware file path. It is read only when the connection reaches STATE_CONNECTED,
     * not during construction.
     */
    public OTAUtils(Activity context, BluetoothDevice bluetoothDevice, String str) {

        this.context = context;

        device = new OTADevice(context);

        this.bluetoothDevice = bluetoothDevice;
        final String fp = str;
        device.setDeviceStateCallback(new Device.DeviceStateCallback() {
            @Override
            public void onConnectionStateChange(final Device device, int connectionState) {
                // Listener calls are posted to the UI thread so that implementations can update
                // views directly.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (connectionState == BluetoothProfile.STATE_CONNECTED) {
                            OtaSetting otaSetting = new OtaSetting();
                            // The file is read again on every connected event. If the read fails,
                            // onUpdateFail is reported and startOta is skipped.
                            byte[] firmwareBuffer = readFirmware(fp);
                            if (firmwareBuffer == null) {
                                if (onUpdateHardwareStateChangListener != null) {
                                    onUpdateHardwareStateChangListener.onUpdateFail();
                                }
                                return;
                            }
                            otaSetting.setFirmwareData(firmwareBuffer);
                            otaSetting.setServiceUUID(SERVICE_UUID);
                            otaSetting.setCharacteristicUUID(CHARACTERISTIC_UUID_WRITE);
                            device.startOta(otaSetting);


                            if (onUpdateHardwareStateChangListener != null) {
                                onUpdateHardwareStateChangListener.onCnn();
                            }


                        } else if (connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                            if (onUpdateHardwareStateChangListener != null) {
                                onUpdateHardwareStateChangListener.onDisCnn();
                            }
                        }

                    }
                });
                Log.e("bbb_onConnectionStateChange", "" + connectionState);

            }

            @Override
            public void onOtaProgressUpdate(int progress) {

                final int fp = progress;
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (onUpdateHardwareStateChangListener != null) {
                            onUpdateHardwareStateChangListener.onProgress(fp);
                        }
                    }
                });

                Log.e("bbb_onOtaProgressUpdate", "" + progress);
            }

            @Override
            public void onOtaStateChanged(Device device, final StatusCode statusCode) {
                Log.e("bbb_onOtaStateChanged", statusCode.getDesc());
                Log.e("bbb_onOtaStateChanged", "" + statusCode.getCode());
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status code 0 maps to success and 1 maps to begin. Any other code is
                        // reported as a failure.
                        switch (statusCode.getCode()) {


                            case 0:
                                if (onUpdateHardwareStateChangListener != null) {
                                    onUpdateHardwareStateChangListener.onUpdateSuccess();
                                }
                                break;

                            case 1:
                                if (onUpdateHardwareStateChangListener != null) {
                                    onUpdateHardwareStateChangListener.onUpdateBegin();
                                }
                                break;


                            default:
                                if (onUpdateHardwareStateChangListener != null) {
                                    onUpdateHardwareStateChangListener.onUpdateFail();
                                }
                                break;

                        }

                    }
                });
            }
        });
    }


    /**
     * Reads the firmware file at the given path.
     *
     * @return the file content, or null if it could not be read.
     */
    private byte[] readFirmware(String fileName) {
        try {
            InputStream stream = new FileInputStream(fileName);
            // The buffer size comes from available(), and a single read() call fills the buffer.
            int lenght = stream.available();
            byte[] buffer = new byte[lenght];
            stream.read(buffer);
            stream.close();
            return buffer;
        } catch (IOException ex) {
            ex.printStackTrace();
            // A null result tells the connected branch to report onUpdateFail.
            return null;

        }
    }


    /**
     * Each call replaces the listener and then starts the library connection. The resulting state
     * changes drive the callback registered in the constructor.
     */
    public void connect(OnUpdateHardwareStateChangListener onUpdateHardwareStateChangListener) {

        this.onUpdateHardwareStateChangListener = onUpdateHardwareStateChangListener;

        device.connect(bluetoothDevice);


    }


    /**
     * This is an inner class so that it can assign the outer SERVICE_UUID field.
     */
    public class OTADevice extends Device {

        public OTADevice(Context context) {
            super(context);
        }

        @Override
        public void onServicesDiscovered(List<BluetoothGattService> supportedGattServices) {

            // The loop looks for CHARACTERISTIC_UUID_WRITE in every service. The break exits only
            // the inner loop, so if several services contain the characteristic, the last one
            // found sets SERVICE_UUID.
            for (BluetoothGattService gattService : supportedGattServices) {
                // 发现services里面所有的Characteristic
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().equals(CHARACTERISTIC_UUID_WRITE)) {
                        SERVICE_UUID = gattService.getUuid();
                        break;
                    }
                }
            }
            // The parent method is called after the field is updated, so the library still
            // performs its own discovery handling.
            super.onServicesDiscovered(supportedGattServices);
        }
    }


    public interface OnUpdateHardwareStateChangListener {
        void onProgress(int progress);

        void onDisCnn();

        void onCnn();

        void onUpdateSuccess();

        void onUpdateBegin();

        void onUpdateFail();


    }
}
