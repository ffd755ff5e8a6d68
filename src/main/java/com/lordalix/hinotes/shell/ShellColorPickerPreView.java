/*
 * Subclass of ColorCircleView3 with no added behaviour; the two-argument constructor is the form
 * layout inflation calls.
 */
package com.lordalix.hinotes.shell;

import app.ui.ColorCircleView3;

import android.content.Context;
import android.util.AttributeSet;

public class ShellColorPickerPreView extends ColorCircleView3 {
    public ShellColorPickerPreView(Context context) {
        super(context);
    }

    public ShellColorPickerPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
