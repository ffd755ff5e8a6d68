/*
 * Extends ProgressSlider with two constructors that only pass their arguments to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.ProgressSlider;

import android.content.Context;
import android.util.AttributeSet;

public class ShellPressProgressView extends ProgressSlider {
    public ShellPressProgressView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument constructor.
     */
    public ShellPressProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
