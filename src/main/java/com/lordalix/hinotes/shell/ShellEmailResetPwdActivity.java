/*
 * Empty subclass of ResetPasswordActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.ResetPasswordActivity;

public class ShellEmailResetPwdActivity extends ResetPasswordActivity {
}
