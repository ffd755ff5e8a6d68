/*
 * Subclass of ColorPickerView adding nothing; the two-argument constructor is the one XML
 * inflation uses.
 */
package com.lordalix.hinotes.shell;

import app.ui.ColorPickerView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellColorPanelView extends ColorPickerView {
    public ShellColorPanelView(Context context) {
        super(context);
    }

    public ShellColorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
