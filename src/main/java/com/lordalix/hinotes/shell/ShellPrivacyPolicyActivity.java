/*
 * Subclasses PrivacyPolicyActivity unchanged, adding and overriding no members at all.
 */
package com.lordalix.hinotes.shell;

import com.lordalix.hinotes.activity.PrivacyPolicyActivity;

public class ShellPrivacyPolicyActivity extends PrivacyPolicyActivity {
}
