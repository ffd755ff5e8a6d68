/*
 * Subclasses NicknameEditor with an empty body, inheriting all of its behavior.
 */
package com.lordalix.hinotes.shell;

import app.ui.NicknameEditor;

public class ShellUpdateNickNameActivity extends NicknameEditor {
}
