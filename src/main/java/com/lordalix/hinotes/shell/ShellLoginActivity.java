/*
 * Empty subclass of PhoneRegisterActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.PhoneRegisterActivity;

public class ShellLoginActivity extends PhoneRegisterActivity {
}
