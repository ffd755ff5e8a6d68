/*
 * Empty subclass of NoteVideoActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.NoteVideoActivity;

public class ShellNoteVideoActivity extends NoteVideoActivity {

}
