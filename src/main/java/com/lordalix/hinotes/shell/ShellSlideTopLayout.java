/*
 * Extends SwipeDismissLayout with two constructors that only pass their arguments to the
 * superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.SwipeDismissLayout;

import android.content.Context;
import android.util.AttributeSet;

public class ShellSlideTopLayout extends SwipeDismissLayout {
    public ShellSlideTopLayout(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument constructor.
     */
    public ShellSlideTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
