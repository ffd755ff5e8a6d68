/*
 * Subclass of ColorCircleView adding nothing; both constructors pass their arguments unchanged to
 * the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.ColorCircleView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellColorPickView extends ColorCircleView {
    public ShellColorPickView(Context context) {
        super(context);
    }

    public ShellColorPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
