/*
 * Empty subclass of MoveNoteActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.MoveNoteActivity;

public class ShellMoveNDActivity extends MoveNoteActivity {
}
