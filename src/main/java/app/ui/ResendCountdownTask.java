package app.ui;

import android.graphics.Color;

/**
 * Updates the resend label of owner.activity, which must be a VerifyCodeActivity or every cast
 * fails. Mode 0 ticks; any other value finishes.
 */
public final class ResendCountdownTask implements Runnable {
    public final int mode;
    public final IndexedTimerTask owner;

    public ResendCountdownTask(IndexedTimerTask indexedTimerTask, int i) {
        this.mode = i;
        this.owner = indexedTimerTask;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // The count is shown before it is decremented: with mCount 60 the label reads "(60s)"
            // and mCount becomes 59.
            case 0: {
                // Countdown tick: show remaining seconds and grey out the resend text
                IndexedTimerTask indexedTimerTask = this.owner;
                ((VerifyCodeActivity) indexedTimerTask.activity).mReSendText.setText(((VerifyCodeActivity) indexedTimerTask.activity).getString(2131821338) + "(" + ((VerifyCodeActivity) indexedTimerTask.activity).mCount + "s)");
                ((VerifyCodeActivity) indexedTimerTask.activity).mReSendText.setTextColor(Color.parseColor("#858C96"));
                ((VerifyCodeActivity) indexedTimerTask.activity).mCount--;
                return;
            }
            // Ends with mCount at 0 and the label without a seconds suffix.
            default: {
                // Countdown finished: stop the timer and re-enable the resend text
                IndexedTimerTask indexedTimerTask = this.owner;
                ((VerifyCodeActivity) indexedTimerTask.activity).mTimer.cancel();
                VerifyCodeActivity activity = (VerifyCodeActivity) indexedTimerTask.activity;
                activity.mReSendText.setText(activity.getString(2131821338));
                ((VerifyCodeActivity) indexedTimerTask.activity).mReSendText.setTextColor(Color.parseColor("#3783F5"));
                ((VerifyCodeActivity) indexedTimerTask.activity).mCount = 0;
                return;
            }
        }
    }
}
