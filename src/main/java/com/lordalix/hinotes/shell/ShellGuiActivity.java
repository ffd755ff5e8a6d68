/*
 * Empty subclass of GuiActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.GuiActivity;

public class ShellGuiActivity extends GuiActivity {
}
