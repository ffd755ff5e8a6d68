package app.ui;

import android.graphics.Color;

public final class CountdownTask implements Runnable {

    public final int which;

    public final IndexedTimerTask timerTask;

    public CountdownTask(IndexedTimerTask indexedTimerTask, int i) {
        this.which = i;
        this.timerTask = indexedTimerTask;
    }

    @Override
    public final void run() {
        int i = this.which;
        // Which step this is: 0 shows the remaining seconds and counts down. Any other value stops
        // the timer and restores the resend label.
        switch (i) {
            case 0: {
                // The label is set before the decrement, so it shows the count from before this
                // tick.
                IndexedTimerTask task = this.timerTask;
                ((VerifyCodeActivity) task.owner).mReSendText.setText(((VerifyCodeActivity) task.owner).getString(R.string.note_text_text_reget) + "(" + ((VerifyCodeActivity) task.owner).mCount + "s)");
                ((VerifyCodeActivity) task.owner).mReSendText.setTextColor(Color.parseColor("#858C96"));
                ((VerifyCodeActivity) task.owner).mCount--;
                return;
            }
            default: {
                IndexedTimerTask task = this.timerTask;
                ((VerifyCodeActivity) task.owner).mTimer.cancel();
                VerifyCodeActivity activity = (VerifyCodeActivity) task.owner;
                activity.mReSendText.setText(activity.getString(R.string.note_text_text_reget));
                ((VerifyCodeActivity) task.owner).mReSendText.setTextColor(Color.parseColor("#3783F5"));
                ((VerifyCodeActivity) task.owner).mCount = 0;
                return;
            }
        }
    }
}
