/*
 * Subclass of NoteEditLayout adding nothing; the two-argument constructor is the one used when the
 * view is inflated from XML.
 */
package com.lordalix.hinotes.shell;

import android.content.Context;
import android.util.AttributeSet;

import com.lordalix.hinotes.widget.NoteEditLayout;

public class ShellNoteViewPageLayout extends NoteEditLayout {
    public ShellNoteViewPageLayout(Context context) {
        super(context);
    }

    public ShellNoteViewPageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
