package com.lordalix.hinotes.shell;

import app.ui.BaseActivity2;

/**
 * Adds nothing to BaseActivity2; all behaviour comes from the base class.
 */
public class ShellChangeBondActivity extends BaseActivity2 {
}
