/*
 * Extends CircularProgressView with three constructors that forward their arguments and add
 * nothing else.
 */
package com.lordalix.hinotes.shell;

import app.ui.CircularProgressView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellRingProgressBar extends CircularProgressView {
    public ShellRingProgressBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public ShellRingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes a default style attribute through so the superclass can resolve themed defaults.
     */
    public ShellRingProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
