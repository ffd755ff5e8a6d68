/*
 * Extends DragEditText with two constructors that only forward their arguments, adding nothing
 * else.
 */
package com.lordalix.hinotes.shell;

import app.ui.DragEditText;

import android.content.Context;
import android.util.AttributeSet;

public class ShellTextBoxLayout extends DragEditText {
    public ShellTextBoxLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public ShellTextBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


}
