/*
 * Empty subclass of MainActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.MainActivity;

public class ShellMainActivity extends MainActivity {
}
