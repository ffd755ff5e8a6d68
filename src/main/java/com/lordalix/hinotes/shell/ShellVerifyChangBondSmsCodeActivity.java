/*
 * Subclasses PhoneBindRequest unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import app.ui.PhoneBindRequest;

public class ShellVerifyChangBondSmsCodeActivity extends PhoneBindRequest {
}
