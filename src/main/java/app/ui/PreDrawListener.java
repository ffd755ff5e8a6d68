package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.lordalix.hinotes.widget.GraffitiView;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final View target;

    public final int mode;

    public PreDrawListener(View view, int i) {
        this.mode = i;
        this.target = view;
    }

    @Override
    public final boolean onPreDraw() {
        // Every mode removes itself after the first frame (the CoordinatorLayout mode 0 was
        // removed). Returning true lets the draw go ahead.
        switch (this.mode) {
            default:
                ((GraffitiView) this.target).getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
        }
    }
}
