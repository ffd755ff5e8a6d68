/*
 * Swaps visibility when a Transition2 reaches its resumed callback. It unregisters itself from
 * that transition, hides the single view with GONE and makes each view in the list VISIBLE. On
 * attach it removes itself before adding itself back.
 */
package app.ui;

import android.view.View;

import java.util.ArrayList;

public final class VisibilityTransitionListener implements ViewLifecycleCallback {
    public final View view;
    public final ArrayList<View> views;

    public VisibilityTransitionListener(final View view, final ArrayList<View> views) {
        this.view = view;
        this.views = views;
    }

    @Override
    public void onAttached(Transition2 transition) {
        transition.removeListener(this);
        transition.addListener(this);
    }

    @Override
    public void onDetached(Transition2 transition) {}

    @Override
    public void onStart() {}

    @Override
    public void onResumed(Transition2 transition) {
        transition.removeListener(this);
        view.setVisibility(View.GONE);
        int count = views.size();
        for (int i = 0; i < count; ++i) {
            views.get(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {}
}
