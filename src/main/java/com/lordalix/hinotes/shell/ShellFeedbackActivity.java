/*
 * Empty subclass of FeedbackActivity; all behaviour is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.FeedbackActivity;

public class ShellFeedbackActivity extends FeedbackActivity {
}
