/*
 * Subclasses TutorActivity unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.TutorActivity;

public class ShellTutorActivity extends TutorActivity {
}
