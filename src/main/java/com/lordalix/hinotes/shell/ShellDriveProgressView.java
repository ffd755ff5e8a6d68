/*
 * Subclass of TaskProgressView with no added behaviour; the two-argument constructor is what
 * layout inflation calls.
 */
package com.lordalix.hinotes.shell;

import app.ui.TaskProgressView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellDriveProgressView extends TaskProgressView {
    public ShellDriveProgressView(Context context) {
        super(context);
    }

    public ShellDriveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
