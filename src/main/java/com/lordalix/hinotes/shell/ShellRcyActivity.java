/*
 * Subclasses RecycleBinActivity with an empty body, so behavior is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.RecycleBinActivity;

public class ShellRcyActivity extends RecycleBinActivity {
}
