/*
 * Subclasses LoginActivity unchanged, adding and overriding nothing of its own.
 */
package com.lordalix.hinotes.shell;

import app.LoginActivity;

public class ShellPadLoginActivity extends LoginActivity {
}
