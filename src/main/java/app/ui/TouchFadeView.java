/*
 * Image view that changes its opacity in response to touches to give press feedback.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchFadeView extends AppCompatImageView {

    public TouchFadeView(Context context) {
        // Delegates to the two-argument constructor with no attributes.
        this(context, null);
    }

    public TouchFadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so dimming happens only when the view consumed the down event,
        // as a clickable view does; a view that ignores touches stays at full opacity.
        boolean handled = super.onTouchEvent(event);
        // Dims to 80% opacity on press and restores full opacity on release or cancel.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (handled) {
                    setAlpha(0.8f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resets whether or not the event was handled, so the view cannot stay dimmed
                // after the gesture ends.
                setAlpha(1f);
                break;
        }
        return handled;
    }

}
