package com.lordalix.hinotes.shell;

import app.ui.ChangeBondPhoneActivity;

/**
 * Adds nothing to ChangeBondPhoneActivity; all behaviour comes from the base class.
 */
public class ShellChangeBondActivity extends ChangeBondPhoneActivity {
}
