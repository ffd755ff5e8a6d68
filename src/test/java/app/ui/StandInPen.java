/*
 * Simulates one BLE pen through Robolectric's Bluetooth shadows for the app's pairing and
 * connection code. The constructor registers the device and routes its GATT connections to accept.
 * A test then calls advertise to feed the app's running scans, acceptBond once bondAsked shows a
 * request, and openLink to find the link in use. Each accepted link has its callback wrapped, so
 * events reach the app only when the main looper runs, and any throw is kept in callbackErrors.
 */
package app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The smart pen, a device: a plain stand-in living in Robolectric's Bluetooth shadows, so that the
 * app reaches it through Android's Bluetooth classes. It advertises its name to the app's BLE scans,
 * answers a bond request with a bond, and takes GATT connections. Android hands GATT callbacks to the
 * app later, on a binder thread that logs what a callback throws; the pen does the same through the
 * main looper. It records the bytes written to it (the app's commands). It offers only the generic
 * access service every BLE device has: the app's pen service, write and notify UUIDs are blank in
 * the code, so no characteristic is found and no command or reply passes.
 */
final class StandInPen {

    final String name;
    final String address;
    final BluetoothDevice device;
    /** The app's GATT links to the pen, in the order they were opened. */
    final List<BluetoothGatt> links = new ArrayList<>();
    /** Exceptions the app's GATT callbacks threw (a binder thread logs them). */
    final List<Throwable> callbackErrors = new ArrayList<>();
    /** Every value the app wrote to the pen. */
    final List<byte[]> written = new ArrayList<>();

    /**
     * A handler on the main looper stands in for Android's binder thread. What it posts runs only
     * when the test idles the main looper.
     */
    private final Handler binderThread = new Handler(Looper.getMainLooper());

    StandInPen(String name, String address) {
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setCreatedBond(true);
        // Every connectGatt to this device goes to accept with the new link.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Advertises once (a pen advertises over and over): the running BLE scans see the pen. */
    void advertise() {
        // Advertising data: the flags, then the complete local name.
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        // Each advertising structure is a length byte, then a type, then data, and the length
        // counts the type byte plus the data. That makes three bytes for the flags and 2 plus the
        // name length for the name, so a 3-byte name gives 8 bytes in all and a length byte of 4.
        byte[] data = new byte[5 + text.length];
        data[0] = 2;
        data[1] = 0x01;
        data[2] = 0x06;
        data[3] = (byte) (text.length + 1);
        data[4] = 0x09;
        System.arraycopy(text, 0, data, 5, text.length);
        ScanRecord record;
        try {
            // parseFromBytes is not in the public SDK, so it is reached by reflection; failing to
            // find or call it stops the test.
            record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ScanResult advert = new ScanResult(device, 0x1, 1, 0, 0xFF, ScanResult.TX_POWER_NOT_PRESENT, -50, 0, record,
                System.nanoTime());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        // Each registered scan gets the result at once on the calling thread, not through the
        // looper. With no running scan, nothing sees the pen.
        for (ScanCallback scan : scanner.getScanCallbacks()) {
            scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advert);
        }
    }

    /** Whether the app asked to bond (the shadow bonds at once) and the bond is not yet reported. */
    boolean bondAsked() {
        // The device already reads as bonded, but the adapter's bonded set lacks it. That is the
        // state between the app's request and acceptBond.
        return device.getBondState() == BluetoothDevice.BOND_BONDED
                && !BluetoothAdapter.getDefaultAdapter().getBondedDevices().contains(device);
    }

    /** Answers the app's bond request: the bond is recorded and announced. */
    void acceptBond() {
        // Without a pending request, or once the request is answered, nothing is sent, so repeated
        // calls do nothing more.
        if (!bondAsked()) {
            return;
        }
        // A new set with the pen added replaces the adapter's bonded devices, which turns
        // bondAsked false.
        Set<BluetoothDevice> bonded = new HashSet<>(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        bonded.add(device);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);
        Intent bond = new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bond.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
        bond.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDING);
        bond.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
        RuntimeEnvironment.getApplication().sendBroadcast(bond);
    }

    /** The link the app holds open now, or null. */
    BluetoothGatt openLink() {
        // The search starts from the newest link, so after a reconnect the latest live link wins;
        // closed or unconnected links are skipped.
        for (int i = links.size() - 1; i >= 0; i--) {
            ShadowBluetoothGatt link = shadowOf(links.get(i));
            if (link.isConnected() && !link.isClosed()) {
                return links.get(i);
            }
        }
        return null;
    }

    /** A new GATT link: its callbacks go through the binder thread, then the pen accepts it. */
    private void accept(BluetoothGatt gatt) {
        links.add(gatt);
        ShadowBluetoothGatt link = shadowOf(gatt);
        // The callback is wrapped before the connection is announced, so every event, the first
        // included, goes through the looper.
        link.setGattCallback(new BinderThread(link.getGattCallback()));
        link.addDiscoverableService(new BluetoothGattService(
                UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
        // The connection is posted, so the app sees it only after connectGatt has returned and the
        // looper runs. A link closed before then stays unconnected.
        binderThread.post(() -> {
            if (!link.isClosed()) {
                link.notifyConnection(address);
            }
        });
    }

    /** Delivers the app's GATT callbacks later, and logs what they throw, as Android does. */
    private final class BinderThread extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        BinderThread(BluetoothGattCallback app) {
            this.app = app;
        }

        private void deliver(Runnable callback) {
            binderThread.post(() -> {
                try {
                    // Only runtime exceptions are caught and kept; errors still reach the looper.
                    callback.run();
                } catch (RuntimeException e) {
                    Log.w("StandInPen", "GATT callback threw", e);
                    callbackErrors.add(e);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            deliver(() -> app.onConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            deliver(() -> app.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            deliver(() -> app.onMtuChanged(gatt, mtu, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The value is copied and recorded before delivery, so it keeps what was written even
            // if the app's callback throws or the array is reused.
            written.add(characteristic.getValue().clone());
            deliver(() -> app.onCharacteristicWrite(gatt, characteristic, status));
        }
    }
}
