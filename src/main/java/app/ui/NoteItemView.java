/*
 * An edit-text view derived from BaseEditText that also holds a NoteInfo reference, which callers
 * set and read through plain accessors. The one-argument constructor delegates with null
 * attributes.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalix.hinotes.been.NoteInfo;

public class NoteItemView extends BaseEditText {

    NoteInfo noteInfo;


    public NoteItemView(Context context) {
        this(context, null);
    }

    public NoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }
}
