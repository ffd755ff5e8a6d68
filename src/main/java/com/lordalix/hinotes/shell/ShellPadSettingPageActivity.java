/*
 * Subclasses FixedSizeActivity unchanged, adding and overriding nothing of its own.
 */
package com.lordalix.hinotes.shell;

import app.ui.FixedSizeActivity;

public class ShellPadSettingPageActivity extends FixedSizeActivity {
}
