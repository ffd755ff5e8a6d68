/*
 * Empty subclass of NoteEditActivity2; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.NoteEditActivity2;

public class ShellNoteEditActivity extends NoteEditActivity2 {
}
