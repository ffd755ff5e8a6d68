/*
 * A static helper that returns the binder exposed by a job service engine.
 */
package app.ui;

import android.os.IBinder;

public abstract class BinderUtils {
    public static IBinder toBinder(JobServiceEngineImpl jobServiceEngineImpl) {
        return jobServiceEngineImpl.getBinder();
    }
}
