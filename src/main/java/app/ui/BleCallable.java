/*
 * Wraps one of two deferred calls as a Callable, chosen by classId: 0 returns the rxBleConnection
 * of a ConnectionComponent source, and any other value passes the source, as a BluetoothGatt, to a
 * ServiceDiscoveryOperation static method.
 */
package app.ui;

import android.bluetooth.BluetoothGatt;

import com.polidea.rxandroidble2.internal.connection.ConnectionComponent;
import com.polidea.rxandroidble2.internal.operations.ServiceDiscoveryOperation;

import java.util.concurrent.Callable;

public final class BleCallable implements Callable {
    public final int classId;
    public final Object source;

    public BleCallable(Object source, int classId) {
        this.classId = classId;
        this.source = source;
    }

    @Override
    public final Object call() {
        // The source is only cast here, so a mismatched id and source type fails with
        // ClassCastException when call runs.
        switch (this.classId) {
            case 0:
                return ((ConnectionComponent) this.source).rxBleConnection();
            default:
                return ServiceDiscoveryOperation.〇o0〇o0((BluetoothGatt) this.source);
        }
    }
}
