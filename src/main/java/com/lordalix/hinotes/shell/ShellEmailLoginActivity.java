/*
 * Empty subclass of EmailLoginActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.EmailLoginActivity;

public class ShellEmailLoginActivity extends EmailLoginActivity {
}
