/*
 * Subclass of SliderView with no added behaviour; its one- and two-argument constructors forward
 * to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.SliderView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellBaseballProgressView extends SliderView {
    public ShellBaseballProgressView(Context context) {
        super(context);
    }

    public ShellBaseballProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
