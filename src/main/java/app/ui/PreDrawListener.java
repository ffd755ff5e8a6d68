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
        // Mode 0 re-lays out dependent children before every frame and stays registered. Other
        // modes remove themselves after the first frame. Returning true lets the draw go ahead.
        switch (this.mode) {
            case 0:
                ((CoordinatorLayout) this.target).onChildViewsChanged(0);
                return true;
            default:
                ((GraffitiView) this.target).getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
        }
    }
}
