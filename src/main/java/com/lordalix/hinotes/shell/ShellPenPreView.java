/*
 * Extends WaveView with two constructors that only forward their arguments, adding no behavior.
 */
package com.lordalix.hinotes.shell;

import app.ui.WaveView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellPenPreView extends WaveView {
    public ShellPenPreView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public ShellPenPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
