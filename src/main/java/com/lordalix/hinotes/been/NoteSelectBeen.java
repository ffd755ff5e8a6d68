/*
 * Pairs a NoteInfo with a selection flag that starts false and changes only through setSelect,
 * while the wrapped note can be swapped independently.
 */
package com.lordalix.hinotes.been;

public class NoteSelectBeen {

    NoteInfo noteInfo;
    boolean isSelect;

    public NoteSelectBeen(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
