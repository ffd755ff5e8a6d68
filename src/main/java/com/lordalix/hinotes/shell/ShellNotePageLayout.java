/*
 * Subclass of NoteEditLayout2 adding nothing; it offers the one-, two- and three-argument view
 * constructors, each passing its arguments, including the default style attribute, to the
 * superclass.
 */
package com.lordalix.hinotes.shell;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalix.hinotes.widget.NoteEditLayout2;

public class ShellNotePageLayout extends NoteEditLayout2 {
    public ShellNotePageLayout(Context context) {
        super(context);
    }

    public ShellNotePageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellNotePageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
