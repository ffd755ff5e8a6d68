/*
 * Subclasses AboutActivity2 unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.AboutActivity2;

public class ShellSettingActivity extends AboutActivity2 {

}
