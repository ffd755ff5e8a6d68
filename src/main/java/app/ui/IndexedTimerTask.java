/*
 * Timer task whose index decides how owner is cast and what each tick does. The options are
 * countdown updates for the phone-binding and SMS verification screens, a posted action on the
 * audio player's handler, an element save in the note editor, and, for any other index, a dialog
 * action. TimerTask runs on the timer's thread, so every branch except the save hands its work to
 * runOnUiThread or the handler.
 */
package app.ui;

import com.lordalix.hinotes.widget.NoteEditLayout;

import java.util.TimerTask;

public final class IndexedTimerTask extends TimerTask {
    public final int index;
    /**
     * Must be of the type that index expects, or the cast in run throws ClassCastException.
     */
    public final Object owner;

    public IndexedTimerTask(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                PhoneBindRequest phoneBindRequest = (PhoneBindRequest) this.owner;
                // Example: mCount 3 posts CountdownTask variant 0, and mCount -1 posts variant 1.
                if (phoneBindRequest.mCount >= 0) {
                    phoneBindRequest.runOnUiThread(new CountdownTask(this, 0));
                    return;
                } else {
                    phoneBindRequest.runOnUiThread(new CountdownTask(this, 1));
                    return;
                }
            case 1:
                VerifySmsCodeActivity verifySmsCodeActivity = (VerifySmsCodeActivity) this.owner;
                // The same split as above: a count of 0 or more selects variant 0, and a negative
                // count selects variant 1.
                if (verifySmsCodeActivity.mCount >= 0) {
                    verifySmsCodeActivity.runOnUiThread(new ResendCountdownTask(this, 0));
                    return;
                } else {
                    verifySmsCodeActivity.runOnUiThread(new ResendCountdownTask(this, 1));
                    return;
                }
            case 2:
                ((AudioPlayer) this.owner).handler.post(new DelayedAction2(this, 24));
                return;
            case 3:
                NoteEditActivity2 noteEditActivity = (NoteEditActivity2) this.owner;
                // Does nothing when the page adapter or its current layout is null; the save
                // itself runs on the timer thread.
                if (NoteEditActivity2.getPageAdapter(noteEditActivity) != null) {
                    NoteEditLayout noteEditLayout = NoteEditActivity2.getPageAdapter(noteEditActivity).currentLayout;
                    if (noteEditLayout != null) {
                        noteEditLayout.saveElement();
                        return;
                    }
                    return;
                }
                return;
            default:
                ((CodeInputDialog) this.owner).activity.runOnUiThread(new DispatchRunnable2(this, 6));
                return;
        }
    }
}
