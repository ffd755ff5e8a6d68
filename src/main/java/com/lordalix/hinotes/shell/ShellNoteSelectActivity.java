/*
 * Empty subclass of NoteSelectActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.NoteSelectActivity;

public class ShellNoteSelectActivity extends NoteSelectActivity {

}
