/*
 * Deferred UI action on a note view, run through an owner whose target must be a
 * KeyboardPopupListener, since both branches cast it. Action 0 hides the soft keyboard for the
 * note. Any other value shows the repeated-name message and restores the note's text from its
 * stored description.
 */
package app.ui;

import com.lordalix.hinotes.R;

public final class ShowResultTask implements Runnable {
    public final int action;
    public final DelayedAction2 owner;
    public final NoteItemView note;

    public ShowResultTask(DelayedAction2 r, NoteItemView noteItemView, int action) {
        this.action = action;
        owner = r;
        this.note = noteItemView;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                KeyboardUtil.setSoftInputVisible(((KeyboardPopupListener) owner.target).owner.context, false, note);
                break;
            default:
                KeyboardPopupListener listener = (KeyboardPopupListener) owner.target;
                KeyboardAwareView content = listener.activity;
                content.showToast(content.getResources().getString(R.string.str_note_name_repeat));
                this.note.setText(this.note.getNoteInfo().getDesc());
                break;
        }
    }
}
