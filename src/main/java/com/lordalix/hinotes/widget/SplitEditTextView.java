/*
 * Gives the code input widget a second class name. Each constructor only forwards to the matching
 * SmsCodeInput one, so layouts can inflate it with or without attributes or a default style.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.SmsCodeInput;

/**
 * Six-box code input of the verification and device password screens; same widget as
 * {@link SmsCodeInput}.
 */
public class SplitEditTextView extends SmsCodeInput {

    public SplitEditTextView(Context context) {
        super(context);
    }

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplitEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
