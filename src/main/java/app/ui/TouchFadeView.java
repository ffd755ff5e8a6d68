package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchFadeView extends AppCompatImageView {

    public TouchFadeView(Context context) {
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
        // Dims to 80% opacity on press and restores full opacity on release.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
        }
        // Every event still reaches the superclass, so its normal touch handling runs.
        return super.onTouchEvent(event);
    }

}
