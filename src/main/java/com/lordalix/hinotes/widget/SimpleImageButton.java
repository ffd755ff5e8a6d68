/*
 * Image button that fades to 80% opacity while pressed and returns to full opacity on release or
 * cancel.
 */
package com.lordalix.hinotes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

public class SimpleImageButton extends AppCompatImageButton {

    public SimpleImageButton(Context context) {
        super(context);
    }

    public SimpleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only DOWN, UP and CANCEL change alpha. Other actions leave it as it is.
                setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1);
                break;
        }
        // Every event still goes to the superclass, which keeps normal click and press handling.
        return super.onTouchEvent(event);
    }
}
