/*
 * Handler callback that claims only messages whose what is 0, and does so while holding the
 * AppSingleton's lock. Any other message returns false, so the Handler falls back to its own
 * handleMessage.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    public final AppSingleton target;

    public MessageCallback(AppSingleton target) {
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message obj) {
        if (obj.what != 0) {
            return false;
        }
        AppSingleton singleton = this.target;
        // any payload attached to the message is rejected
        if (obj.obj != null) {
            throw new ClassCastException();
        }
        synchronized (singleton.lock) {
            return true;
        }
    }
}
