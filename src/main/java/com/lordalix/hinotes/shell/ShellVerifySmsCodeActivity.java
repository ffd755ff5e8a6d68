/*
 * Subclasses VerifySmsCodeActivity with an empty body, so behavior is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.VerifySmsCodeActivity;

public class ShellVerifySmsCodeActivity extends VerifySmsCodeActivity {
}
