package com.lordalix.hinotes.shell;

import app.ui.TouchFadeView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Extends TouchFadeView with three constructors that forward their arguments and add nothing else.
 */
public class ShellSimpleImageButton extends TouchFadeView {
    public ShellSimpleImageButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation from XML calls this two-argument form.
     */
    public ShellSimpleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passes a default style attribute through so the superclass can resolve themed defaults.
     */
    public ShellSimpleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
