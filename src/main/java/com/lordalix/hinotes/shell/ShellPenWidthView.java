package com.lordalix.hinotes.shell;

import com.lordalix.hinotes.widget.PenWidthView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Both constructors only forward to PenWidthView; layout inflation uses the two-argument one.
 */
public class ShellPenWidthView extends PenWidthView {
    public ShellPenWidthView(Context context) {
        super(context);
    }

    public ShellPenWidthView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
