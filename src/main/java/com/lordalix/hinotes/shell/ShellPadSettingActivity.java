/*
 * Subclasses WindowSizedActivity with an empty body, inheriting all of its behavior.
 */
package com.lordalix.hinotes.shell;

import app.ui.WindowSizedActivity;

public class ShellPadSettingActivity extends WindowSizedActivity {
}
