/*
 * Subclasses SizedDialogActivity unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.SizedDialogActivity;

public class ShellPadRegardingActivity extends SizedDialogActivity {
}
