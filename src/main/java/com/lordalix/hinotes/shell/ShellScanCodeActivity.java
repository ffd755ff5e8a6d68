/*
 * Subclasses ScanCodeActivity unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.ScanCodeActivity;

public class ShellScanCodeActivity extends ScanCodeActivity {
}
