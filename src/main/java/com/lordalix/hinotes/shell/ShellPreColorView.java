package com.lordalix.hinotes.shell;

import app.ui.ColorPickerButton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Both constructors only forward to ColorPickerButton; layout inflation uses the two-argument one.
 */
public class ShellPreColorView extends ColorPickerButton {
    public ShellPreColorView(Context context) {
        super(context);
    }

    public ShellPreColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
