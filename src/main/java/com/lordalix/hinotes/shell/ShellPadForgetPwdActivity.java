/*
 * Subclasses DialogActivity2 unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.DialogActivity2;

public class ShellPadForgetPwdActivity extends DialogActivity2 {
}
