package com.lordalix.hinotes.shell;

import app.ui.MainHeaderView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to MainHeaderView; XML inflation uses the two-argument constructor.
 */
public class ShellMainHeader extends MainHeaderView {

    public ShellMainHeader(Context context) {
        super(context);
    }

    public ShellMainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
