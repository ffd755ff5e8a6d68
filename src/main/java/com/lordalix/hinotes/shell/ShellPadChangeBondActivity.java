/*
 * Empty subclass of DpWindowActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.DpWindowActivity;

public class ShellPadChangeBondActivity extends DpWindowActivity {
}
