package com.lordalix.hinotes.shell;

import com.lordalix.hinotes.widget.PreColorView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Both constructors only forward to PreColorView; layout inflation uses the two-argument one.
 */
public class ShellPreColorView extends PreColorView {
    public ShellPreColorView(Context context) {
        super(context);
    }

    public ShellPreColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
