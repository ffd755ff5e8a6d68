package com.lordalix.hinotes.shell;

import app.ui.AccountSettingsActivity;

/**
 * 手机端用户中心
 */
public class ShellUserCenterActivity extends AccountSettingsActivity {
}
