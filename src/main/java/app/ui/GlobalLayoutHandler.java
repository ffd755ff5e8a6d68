/*
 * Waits for the drawing view's first layout with a non-zero size, then removes itself. If the
 * activity is still alive and the view's size differs from the static canvas size that
 * GraffitiView shares, it stores the new size, recomputes the page rectangle and resets the page
 * before marking elements for rebuild.
 */
package app.ui;

import android.view.ViewTreeObserver;

import com.lordalix.hinotes.widget.GraffitiView;

/**
 * One-shot layout listener added by the note editor after a configuration change (rotation, or
 * pad/phone switch): on the page's next layout pass with a real size, a changed canvas size
 * rebuilds the page for the new size, and pending drawing work is refreshed.
 */
public final class GlobalLayoutHandler implements ViewTreeObserver.OnGlobalLayoutListener {

    public final NoteEditActivity2 activity;
    public final GraffitiView view;
    public final PageHolder adapter;

    public GlobalLayoutHandler(NoteEditActivity2 activity, GraffitiView view, PageHolder adapter) {
        this.activity = activity;
        this.view = view;
        this.adapter = adapter;
    }

    @Override
    public void onGlobalLayout() {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            // Not laid out yet; wait for the next pass.
            return;
        }
        // The listener is removed only after a real size is seen, so zero-size passes keep it
        // registered; removing it before the finishing check means it never fires twice.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (activity.isFinishing()) {
            return;
        }
        if (GraffitiView.canvasWidth != view.getWidth() || GraffitiView.canvasHeight != view.getHeight()) {
            // The shared size is stored first, so later checks compare against the new size.
            GraffitiView.canvasWidth = view.getWidth();
            GraffitiView.canvasHeight = view.getHeight();
            view.computePageRect();
            view.setPage(null);
            view.markElementsForRecreate();
        }
        view.refreshPendingTasks();
    }
}
