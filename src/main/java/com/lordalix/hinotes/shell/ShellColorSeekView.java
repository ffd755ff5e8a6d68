/*
 * Subclass of HueSliderView adding nothing; both constructors simply forward their arguments to
 * the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.HueSliderView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellColorSeekView extends HueSliderView {
    public ShellColorSeekView(Context context) {
        super(context);
    }

    public ShellColorSeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
