/*
 * Subclass of DrawingToolbar adding nothing; both constructors pass straight to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.DrawingToolbar;

import android.content.Context;
import android.util.AttributeSet;

public class ShellActionPreView extends DrawingToolbar {
    public ShellActionPreView(Context context) {
        super(context);
    }

    public ShellActionPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
