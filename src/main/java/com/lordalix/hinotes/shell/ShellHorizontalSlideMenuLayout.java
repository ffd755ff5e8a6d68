/*
 * Subclass of SlidingLayout with no added behaviour; the two-argument constructor is the one
 * Android layout inflation calls.
 */
package com.lordalix.hinotes.shell;

import app.ui.SlidingLayout;

import android.content.Context;
import android.util.AttributeSet;

public class ShellHorizontalSlideMenuLayout extends SlidingLayout {

    public ShellHorizontalSlideMenuLayout(Context context) {
        super(context);
    }

    public ShellHorizontalSlideMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
