/*
 * Base for bound services: each instance creates one ServiceBinder around itself and hands it to
 * every onBind call, while subclasses supply runTask.
 */
package app.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class BinderService extends Service {
    public final ServiceBinder binder = new ServiceBinder(this);

    public abstract void runTask();

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
}
