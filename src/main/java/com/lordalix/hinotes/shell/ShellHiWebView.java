/*
 * Subclass of CustomWebView adding nothing; the one-, two- and three-argument constructors,
 * including the style-attribute one, forward unchanged to the superclass.
 */
package com.lordalix.hinotes.shell;

import app.ui.CustomWebView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellHiWebView extends CustomWebView {
    public ShellHiWebView(Context context) {
        super(context);
    }

    public ShellHiWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShellHiWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
