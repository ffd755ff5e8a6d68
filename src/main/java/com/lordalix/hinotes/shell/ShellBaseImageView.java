package com.lordalix.hinotes.shell;

import com.lordalix.hinotes.widget.BaseImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Adds nothing to BaseImageView; the two-argument constructor is the one layout inflation calls.
 */
public class ShellBaseImageView extends BaseImageView {

    public ShellBaseImageView(Context context) {
        super(context);
    }

    public ShellBaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
