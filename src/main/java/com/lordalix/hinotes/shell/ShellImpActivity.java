/*
 * Empty subclass of ImportLauncher; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.ImportLauncher;

public class ShellImpActivity extends ImportLauncher {

}
