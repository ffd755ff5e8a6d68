/*
 * Empty subclass of SizedDialog; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.SizedDialog;

public class ShellPadEmailResetPwdActivity extends SizedDialog {
}
