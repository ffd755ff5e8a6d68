/*
 * Extends ProgressSeekBar with two constructors that only pass their arguments to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.ProgressSeekBar;

import android.content.Context;
import android.util.AttributeSet;

public class ShellTextSizeSeekView extends ProgressSeekBar {
    public ShellTextSizeSeekView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument constructor.
     */
    public ShellTextSizeSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
