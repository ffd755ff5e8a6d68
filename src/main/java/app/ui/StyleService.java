/*
 * Android Service that refuses binding: onBind always throws UnsupportedOperationException.
 */
package app.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class StyleService extends Service {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException();
    }
}
