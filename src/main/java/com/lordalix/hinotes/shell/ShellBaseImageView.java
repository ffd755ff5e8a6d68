package com.lordalix.hinotes.shell;

import app.ui.ImageObject;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to ImageObject; the two-argument constructor is the one layout inflation calls.
 */
public class ShellBaseImageView extends ImageObject {

    public ShellBaseImageView(Context context) {
        super(context);
    }

    public ShellBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
