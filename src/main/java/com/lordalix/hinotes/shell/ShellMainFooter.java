/*
 * Subclass of TextFooter adding nothing; both constructors forward directly to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.TextFooter;

import android.content.Context;
import android.util.AttributeSet;

public class ShellMainFooter extends TextFooter {
    public ShellMainFooter(Context context) {
        super(context);
    }

    public ShellMainFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
