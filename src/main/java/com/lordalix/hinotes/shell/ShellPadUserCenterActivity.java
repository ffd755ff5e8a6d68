package com.lordalix.hinotes.shell;

import app.ui.SmallWindowActivity;

/**
 * Pad用户中心
 */
public class ShellPadUserCenterActivity extends SmallWindowActivity {
}
