package com.lordalix.hinotes.shell;

import com.lordalix.hinotes.widget.MainHeader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to MainHeader; XML inflation uses the two-argument constructor.
 */
public class ShellMainHeader extends MainHeader {

    public ShellMainHeader(Context context) {
        super(context);
    }

    public ShellMainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
