/*
 * Empty subclass of DialogActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.DialogActivity;

public class ShellPadEmailRegisterActivity extends DialogActivity {
}
