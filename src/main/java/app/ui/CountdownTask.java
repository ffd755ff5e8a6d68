/*
 * Runs one step of a resend-code countdown on a PhoneBindRequest owner. Which 0 writes the label
 * with the remaining seconds and counts down, and any other which ends the countdown. Both
 * branches reach the owner through the IndexedTimerTask and change its mCount and mReSendText
 * directly.
 */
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
        switch (i) {
            // The label shows the count before the decrement, so with mCount 60 it reads the reget
            // text plus "(60s)", and mCount becomes 59.
            case 0: {
                IndexedTimerTask task = this.timerTask;
                ((PhoneBindRequest) task.owner).mReSendText.setText(((PhoneBindRequest) task.owner).getString(R.string.note_text_text_reget) + "(" + ((PhoneBindRequest) task.owner).mCount + "s)");
                ((PhoneBindRequest) task.owner).mReSendText.setTextColor(Color.parseColor("#858C96"));
                ((PhoneBindRequest) task.owner).mCount--;
                return;
            }
            default: {
                // Cancels the owner's mTimer, restores the plain reget label in the other text
                // colour and resets mCount to 0.
                IndexedTimerTask task = this.timerTask;
                ((PhoneBindRequest) task.owner).mTimer.cancel();
                PhoneBindRequest activity = (PhoneBindRequest) task.owner;
                activity.mReSendText.setText(activity.getString(R.string.note_text_text_reget));
                ((PhoneBindRequest) task.owner).mReSendText.setTextColor(Color.parseColor("#3783F5"));
                ((PhoneBindRequest) task.owner).mCount = 0;
                return;
            }
        }
    }
}
