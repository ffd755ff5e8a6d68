/*
 * Empty subclass of ForgetPwdActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.ForgetPwdActivity;

public class ShellForgetPwdActivity extends ForgetPwdActivity {

}
