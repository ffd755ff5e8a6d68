/*
 * Subclasses SmallDialogActivity with an empty body, inheriting all of its behavior.
 */
package com.lordalix.hinotes.shell;

import app.ui.SmallDialogActivity;

public class ShellPadVerifySmsCodeActivity extends SmallDialogActivity {
}
