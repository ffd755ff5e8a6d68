/*
 * Subclasses LargeDialogActivity unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.LargeDialogActivity;

public class ShellPadVerifyChangBondSmsCodeActivity extends LargeDialogActivity {
}
