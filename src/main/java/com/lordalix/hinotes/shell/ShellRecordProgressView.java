/*
 * Extends ProgressBarView with two constructors that only pass their arguments to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.ProgressBarView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellRecordProgressView extends ProgressBarView {
    public ShellRecordProgressView(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument constructor.
     */
    public ShellRecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
