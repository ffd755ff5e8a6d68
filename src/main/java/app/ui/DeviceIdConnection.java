/*
 * Keeps the owner's handler in step with a bound service: on connect it stores an interface for
 * the binder, and on disconnect it clears it to null.
 */
package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public final class DeviceIdConnection implements ServiceConnection {
    public final ViewContextHolder owner;

    public DeviceIdConnection(ViewContextHolder viewContextHolder) {
        this.owner = viewContextHolder;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        RemoteCallbackInterface remoteCallbackInterface;
        // A null binder leaves the handler null, the same as after a disconnect.
        if (iBinder == null) {
            remoteCallbackInterface = null;
        } else {
            // A binder that is local to this process and already implements
            // RemoteCallbackInterface is used directly; any other binder is wrapped in a
            // DeviceIdProxy that holds it.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("org.repackage.com.zui.deviceidservice.IDeviceidInterface");
            if (queryLocalInterface != null && (queryLocalInterface instanceof RemoteCallbackInterface)) {
                remoteCallbackInterface = (RemoteCallbackInterface) queryLocalInterface;
            } else {
                DeviceIdProxy deviceIdProxy = new DeviceIdProxy();
                deviceIdProxy.binder = iBinder;
                remoteCallbackInterface = deviceIdProxy;
            }
        }
        // Written while holding this connection's lock, which the disconnect path does not take.
        this.owner.handler = remoteCallbackInterface;
        this.owner.getClass();
        this.owner.getClass();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        this.owner.handler = null;
        this.owner.getClass();
    }
}
