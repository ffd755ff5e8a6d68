/*
 * Subclasses WindowSizedActivity2 unchanged, so every behavior comes from that superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.WindowSizedActivity2;

public class ShellPadHardwareSettingActivity extends WindowSizedActivity2 {
}
