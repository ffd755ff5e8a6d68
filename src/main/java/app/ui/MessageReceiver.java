/*
 * Base receiver that drops intents Checks.isInvalid rejects and hands the rest, wrapped in a
 * MsgIntent, to the subclass's onReceiveMsg.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class MessageReceiver extends BroadcastReceiver {
    public abstract void onReceiveMsg(Context context, Intent intent);

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (Checks.isInvalid(intent)) {
            return;
        }
        onReceiveMsg(context, new MsgIntent(intent));
    }
}
