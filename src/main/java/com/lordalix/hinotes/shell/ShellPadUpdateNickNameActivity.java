/*
 * Subclasses UpdateNickNameActivity with an empty body, so behavior is inherited.
 */
package com.lordalix.hinotes.shell;

import app.UpdateNickNameActivity;

public class ShellPadUpdateNickNameActivity extends UpdateNickNameActivity {
}
