package com.lordalix.hinotes.shell;

import app.ui.AboutActivity;

/**
 * 关于
 */
public class ShellRegardingActivity extends AboutActivity {
}
