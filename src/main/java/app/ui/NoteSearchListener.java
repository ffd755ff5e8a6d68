/*
 * Relays a note pick from the lists to NoteSelectActivity by writing its selected-note field and
 * recolouring its OK text.
 */
package app.ui;

import android.graphics.Color;

import com.lordalix.hinotes.been.NoteInfo;

/**
 * Told by the note lists of NoteSelectActivity which note is picked (null when the pick is
 * cleared); keeps the pick and colours the OK text: grey with no note, blue with one.
 */
public final class NoteSearchListener {

    public final NoteSelectActivity activity;

    public NoteSearchListener(NoteSelectActivity activity) {
        this.activity = activity;
    }

    public final void onNoteSelected(NoteInfo noteInfo) {
        // Null is stored as well, so a cleared pick leaves no earlier note in the activity.
        activity.selectNoteInfo = noteInfo;
        if (noteInfo == null) {
            activity.mOkText.setTextColor(Color.parseColor("#CBCBCB"));
        } else {
            activity.mOkText.setTextColor(Color.parseColor("#3782F3"));
        }
    }
}
