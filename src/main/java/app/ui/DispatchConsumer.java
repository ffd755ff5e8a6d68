/*
 * Forwards each accepted value, cast without checks, to one of two static callbacks picked by the
 * type code given at construction.
 */
package app.ui;

import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.internal.connection.ConnectorImpl;
import com.polidea.rxandroidble2.internal.operations.ServiceDiscoveryOperation;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Set;

/**
 * Passes the accepted value to the connector or to the service discovery operation, chosen by type.
 */

public final class DispatchConsumer implements Consumer {
    /**
     * Only 0 selects the connector branch; every other value falls through to the default branch.
     */
    public final int type;
    /**
     * Must be a Set when type is 0 and a ServiceDiscoveryOperation otherwise, because accept casts
     * it to match the branch.
     */
    public final Object target;

    public DispatchConsumer(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0 :
                ConnectorImpl.〇O8((Set) this.target, (Disposable) obj);
                return;
            default:
                ServiceDiscoveryOperation.O8〇oO8〇88((ServiceDiscoveryOperation) this.target,
                        (RxBleDeviceServices) obj);
                return;
        }
    }
}
