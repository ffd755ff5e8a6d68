/*
 * Holds a binder set by its owner and returns it from asBinder, or null until one is assigned.
 */
package app.ui;

import android.os.IBinder;

public final class BinderWrapper implements ICoverService {
    public IBinder binder;

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }
}
