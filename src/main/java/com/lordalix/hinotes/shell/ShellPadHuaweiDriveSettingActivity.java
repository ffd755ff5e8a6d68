/*
 * Subclasses FixedSizeActivity2 without adding members, inheriting all of its behavior.
 */
package com.lordalix.hinotes.shell;

import app.ui.FixedSizeActivity2;

public class ShellPadHuaweiDriveSettingActivity extends FixedSizeActivity2 {
}
