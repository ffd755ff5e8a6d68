/*
 * A timer task in which each tick posts DelayedAction2 with code 19 to the UI thread of the owner
 * dialog's activity.
 */
package app.ui;

import java.util.Timer;
import java.util.TimerTask;

public final class UiTickTask
        extends TimerTask {
    public final TimerOwner host;
    public final Timer timer;

    public UiTickTask(TimerOwner owner, Timer timer) {
        this.host = owner;
        this.timer = timer;
    }

    @Override
    public final void run() {
        this.host.dialog.activity.runOnUiThread(new DelayedAction2(this, 19));
    }
}
