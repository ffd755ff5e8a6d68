package app.ui;

import android.graphics.Color;
import com.lordalix.hinotes.R;

/**
 * Updates the resend label of owner.owner, which must be a VerifySmsCodeActivity or every cast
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
                ((VerifySmsCodeActivity) indexedTimerTask.owner).mReSendText.setText(((VerifySmsCodeActivity) indexedTimerTask.owner).getString(R.string.resend_code) + "(" + ((VerifySmsCodeActivity) indexedTimerTask.owner).mCount + "s)");
                ((VerifySmsCodeActivity) indexedTimerTask.owner).mReSendText.setTextColor(Color.parseColor("#858C96"));
                ((VerifySmsCodeActivity) indexedTimerTask.owner).mCount--;
                return;
            }
            // Ends with mCount at 0 and the label without a seconds suffix.
            default: {
                // Countdown finished: stop the timer and re-enable the resend text
                IndexedTimerTask indexedTimerTask = this.owner;
                ((VerifySmsCodeActivity) indexedTimerTask.owner).mTimer.cancel();
                VerifySmsCodeActivity activity = (VerifySmsCodeActivity) indexedTimerTask.owner;
                activity.mReSendText.setText(activity.getString(R.string.resend_code));
                ((VerifySmsCodeActivity) indexedTimerTask.owner).mReSendText.setTextColor(Color.parseColor("#3783F5"));
                ((VerifySmsCodeActivity) indexedTimerTask.owner).mCount = 0;
                return;
            }
        }
    }
}
