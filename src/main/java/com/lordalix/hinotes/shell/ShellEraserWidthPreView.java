/*
 * Subclass of BitmapCircleView adding nothing; the two-argument constructor is the one used by XML
 * inflation.
 */
package com.lordalix.hinotes.shell;

import app.ui.BitmapCircleView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellEraserWidthPreView extends BitmapCircleView {
    public ShellEraserWidthPreView(Context context) {
        super(context);
    }

    public ShellEraserWidthPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
