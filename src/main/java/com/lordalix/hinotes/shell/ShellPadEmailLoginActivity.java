/*
 * Empty subclass of ScaledDialogActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.ScaledDialogActivity;

public class ShellPadEmailLoginActivity extends ScaledDialogActivity {
}
