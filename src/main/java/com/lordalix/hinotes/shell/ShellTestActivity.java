/*
 * Subclasses ImageViewerActivity with an empty body, so behavior is inherited.
 */
package com.lordalix.hinotes.shell;

import app.ui.ImageViewerActivity;

public class ShellTestActivity extends ImageViewerActivity {
}
