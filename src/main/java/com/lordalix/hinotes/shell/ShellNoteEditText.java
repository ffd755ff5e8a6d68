/*
 * Subclass of NoteItemView with no added behaviour; the two-argument constructor is the one XML
 * inflation uses.
 */
package com.lordalix.hinotes.shell;

import app.ui.NoteItemView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellNoteEditText extends NoteItemView {
    public ShellNoteEditText(Context context) {
        super(context);
    }

    public ShellNoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
