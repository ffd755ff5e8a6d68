/*
 * Empty subclass of EmailRegisterLauncher; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.EmailRegisterLauncher;

public class ShellEmailRegisterActivity extends EmailRegisterLauncher {
}
