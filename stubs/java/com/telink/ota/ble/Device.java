// Stand-in for the Telink OTA SDK's Device (com.telink.ota, vendor SDK not served by any registry
// here): a BLE peripheral reached over GATT that receives a firmware image in Telink's OTA packet
// layout (start command 0xFF01, 20-byte packets = 2-byte index + 16 data bytes + CRC-16, end
// command 0xFF02 with the last index), reporting connection, progress and outcome to a callback.
package com.telink.ota.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.telink.ota.fundation.OtaSetting;
import com.telink.ota.fundation.StatusCode;

import java.util.Arrays;
import java.util.List;

/** One OTA target; subclasses may look at the discovered services first. */
public class Device {

    /** Receives connection changes, OTA progress (0-100) and the OTA outcome. */
    public interface DeviceStateCallback {
        void onConnectionStateChange(Device device, int connectionState);

        void onOtaStateChanged(Device device, StatusCode statusCode);

        void onOtaProgressUpdate(int progress);
    }

    private static final int DATA_PER_PACKET = 16;

    protected final Context context;
    private DeviceStateCallback callback;
    private BluetoothGatt gatt;
    private int connectionState = BluetoothProfile.STATE_DISCONNECTED;

    private BluetoothGattCharacteristic otaCharacteristic;
    private byte[] firmware;
    private int packetCount;
    /** Next packet to send: -1 = start command, packetCount = end command, above = done. */
    private int nextPacket = -2;
    private int lastProgress = -1;

    public Device(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setDeviceStateCallback(DeviceStateCallback callback) {
        this.callback = callback;
    }

    public int getConnectionState() {
        return connectionState;
    }

    /** Connects over GATT; services are discovered before STATE_CONNECTED is reported. */
    public void connect(BluetoothDevice bluetoothDevice) {
        disconnect();
        gatt = bluetoothDevice.connectGatt(context, false, gattCallback);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        nextPacket = -2;
    }

    /** Called with the discovered services before the connection is reported. */
    public void onServicesDiscovered(List<BluetoothGattService> services) {
    }

    /** Writes setting's firmware to its characteristic, packet by packet. */
    public void startOta(OtaSetting setting) {
        if (nextPacket >= -1) {
            report(StatusCode.BUSY);
            return;
        }
        if (setting == null || setting.getFirmwareData() == null || setting.getFirmwareData().length == 0
                || setting.getServiceUUID() == null || setting.getCharacteristicUUID() == null) {
            report(StatusCode.FAIL_PARAMS_ERR);
            return;
        }
        if (gatt == null || connectionState != BluetoothProfile.STATE_CONNECTED) {
            report(StatusCode.FAIL_CONNECTION_INTERRUPT);
            return;
        }
        BluetoothGattService service = gatt.getService(setting.getServiceUUID());
        if (service == null) {
            report(StatusCode.FAIL_SERVICE_NOT_FOUND);
            return;
        }
        otaCharacteristic = service.getCharacteristic(setting.getCharacteristicUUID());
        if (otaCharacteristic == null) {
            report(StatusCode.FAIL_CHARACTERISTIC_NOT_FOUND);
            return;
        }
        otaCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        firmware = setting.getFirmwareData();
        packetCount = (firmware.length + DATA_PER_PACKET - 1) / DATA_PER_PACKET;
        nextPacket = -1;
        lastProgress = -1;
        report(StatusCode.STARTED);
        sendNext();
    }

    private void sendNext() {
        if (gatt == null || nextPacket < -1) {
            return;
        }
        byte[] value;
        if (nextPacket == -1) {
            value = new byte[]{0x01, (byte) 0xFF};
        } else if (nextPacket < packetCount) {
            value = dataPacket(nextPacket);
        } else if (nextPacket == packetCount) {
            int last = packetCount - 1;
            value = new byte[]{0x02, (byte) 0xFF, (byte) last, (byte) (last >> 8),
                    (byte) ~last, (byte) (~last >> 8)};
        } else {
            nextPacket = -2;
            report(StatusCode.SUCCESS);
            return;
        }
        otaCharacteristic.setValue(value);
        if (!gatt.writeCharacteristic(otaCharacteristic)) {
            nextPacket = -2;
            report(StatusCode.FAIL_PACKET_SENT_ERR);
        }
    }

    private byte[] dataPacket(int index) {
        byte[] packet = new byte[DATA_PER_PACKET + 4];
        packet[0] = (byte) index;
        packet[1] = (byte) (index >> 8);
        int from = index * DATA_PER_PACKET;
        int len = Math.min(DATA_PER_PACKET, firmware.length - from);
        Arrays.fill(packet, 2, 2 + DATA_PER_PACKET, (byte) 0xFF);
        System.arraycopy(firmware, from, packet, 2, len);
        int crc = crc16(packet, DATA_PER_PACKET + 2);
        packet[DATA_PER_PACKET + 2] = (byte) crc;
        packet[DATA_PER_PACKET + 3] = (byte) (crc >> 8);
        return packet;
    }

    /** CRC-16 (reflected polynomial 0xA001, initial 0xFFFF) over the first len bytes. */
    static int crc16(byte[] data, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xFF;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }

    private void report(StatusCode code) {
        DeviceStateCallback cb = callback;
        if (cb != null) {
            cb.onOtaStateChanged(this, code);
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
                return;
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean inOta = nextPacket >= -1;
                nextPacket = -2;
                connectionState = BluetoothProfile.STATE_DISCONNECTED;
                if (inOta) {
                    report(StatusCode.FAIL_CONNECTION_INTERRUPT);
                }
                DeviceStateCallback cb = callback;
                if (cb != null) {
                    cb.onConnectionStateChange(Device.this, BluetoothProfile.STATE_DISCONNECTED);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            onServicesDiscoveredInternal(g.getServices());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (nextPacket < -1) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                nextPacket = -2;
                report(StatusCode.FAIL_PACKET_SENT_ERR);
                return;
            }
            if (nextPacket >= 0 && nextPacket < packetCount) {
                int progress = (nextPacket + 1) * 100 / packetCount;
                DeviceStateCallback cb = callback;
                if (progress != lastProgress && cb != null) {
                    lastProgress = progress;
                    cb.onOtaProgressUpdate(progress);
                }
            }
            nextPacket++;
            sendNext();
        }
    };

    private void onServicesDiscoveredInternal(List<BluetoothGattService> services) {
        onServicesDiscovered(services);
        connectionState = BluetoothProfile.STATE_CONNECTED;
        DeviceStateCallback cb = callback;
        if (cb != null) {
            cb.onConnectionStateChange(this, BluetoothProfile.STATE_CONNECTED);
        }
    }
}
