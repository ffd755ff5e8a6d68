/*
 * One static wrapper over ContextCompat.registerReceiver with the exported flag fixed, so callers
 * cannot pick another; it returns what that call returns, the first matching sticky broadcast or
 * null.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/**
 * Registers broadcast receivers in the way every API level accepts: from API 33 a receiver must say
 * whether other apps may reach it. The app listens to broadcasts sent by the system and by the pen's
 * system services, so the receiver is exported.
 */
public final class ReceiverCompat {
    private ReceiverCompat() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }
}
