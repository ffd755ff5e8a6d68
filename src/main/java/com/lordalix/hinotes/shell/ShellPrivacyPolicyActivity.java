package com.lordalix.hinotes.shell;

import app.ui.PrivacyPolicyActivity;

/**
 * Adds nothing to PrivacyPolicyActivity; all behaviour comes from the superclass.
 */
public class ShellPrivacyPolicyActivity extends PrivacyPolicyActivity {
}
