/*
 * Subclass of CircleProgressView adding nothing; its one- and two-argument constructors forward
 * straight to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.CircleProgressView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellDeviceStatusView extends CircleProgressView {
    public ShellDeviceStatusView(Context context) {
        super(context);
    }

    public ShellDeviceStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
