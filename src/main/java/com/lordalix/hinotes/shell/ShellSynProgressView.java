/*
 * Extends PenProgressView with two constructors that only pass their arguments to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.PenProgressView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellSynProgressView extends PenProgressView {
    public ShellSynProgressView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument constructor.
     */
    public ShellSynProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
