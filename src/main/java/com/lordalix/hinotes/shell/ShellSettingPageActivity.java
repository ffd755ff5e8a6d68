/*
 * Subclasses PageSettingActivity with an empty body, so behavior is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.PageSettingActivity;

public class ShellSettingPageActivity extends PageSettingActivity {
}
