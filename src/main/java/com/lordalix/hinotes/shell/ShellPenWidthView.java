package com.lordalix.hinotes.shell;

import app.ui.PenWidthSelector;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Both constructors only forward to PenWidthSelector; layout inflation uses the two-argument one.
 */
public class ShellPenWidthView extends PenWidthSelector {
    public ShellPenWidthView(Context context) {
        super(context);
    }

    public ShellPenWidthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
