/*
 * Passes every broadcast it receives to the ReceiverBinder's onReceive, dropping the context and
 * intent.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ChangeReceiver extends BroadcastReceiver {
    public final ReceiverBinder listener;

    public ChangeReceiver(ReceiverBinder listener) {
        super();
        this.listener = listener;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        this.listener.onReceive();
    }
}
