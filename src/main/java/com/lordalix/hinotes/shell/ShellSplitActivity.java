/*
 * Subclasses SplitPageActivity unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.SplitPageActivity;

public class ShellSplitActivity extends SplitPageActivity {
}
