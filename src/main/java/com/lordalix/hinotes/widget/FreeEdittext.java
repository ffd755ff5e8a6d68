/*
 * AppCompatEditText subclass whose only override, onMeasure, passes straight to the superclass, so
 * it measures and behaves like the stock edit text.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class FreeEdittext extends AppCompatEditText {


    public FreeEdittext(Context context) {
        super(context);
    }

    public FreeEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
