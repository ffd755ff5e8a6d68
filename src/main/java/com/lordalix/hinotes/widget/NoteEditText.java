/*
 * Edit text that carries a NoteInfo alongside its text. Callers attach one with setNoteInfo and
 * read it back with getNoteInfo; nothing in this class reads it.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.lordalix.hinotes.been.NoteInfo;

public class NoteEditText extends AppCompatEditText {

    NoteInfo noteInfo;

    public NoteEditText(Context context) {
        super(context);
    }

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }
}
