/*
 * Subclass of CropView with no added behaviour; the two-argument constructor serves inflation from
 * layout XML.
 */
package com.lordalix.hinotes.shell;

import app.ui.CropView;

import android.content.Context;
import android.util.AttributeSet;

public class ShellCutOutPictureView extends CropView {

    public ShellCutOutPictureView(Context context) {
        super(context);
    }

    public ShellCutOutPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
