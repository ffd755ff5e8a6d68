/*
 * Implements ScrollListener2 by forwarding scroll-limit and scroll-progress events to a platform
 * ScrollFeedbackProvider created for the given NestedScrollView. The provider is made once in the
 * constructor and reused for every event.
 */
package app.ui;

import android.view.ScrollFeedbackProvider;

import androidx.core.widget.NestedScrollView;

public final class ScrollFeedbackAdapter implements ScrollListener2 {
    public final ScrollFeedbackProvider feedbackProvider;

    public ScrollFeedbackAdapter(NestedScrollView nestedScrollView) {
        this.feedbackProvider = ScrollFeedbackProvider.createProvider(nestedScrollView);
    }

    @Override
    public final void onScrollLimit(int inputDeviceId, int source, int axis, boolean isStart) {
        this.feedbackProvider.onScrollLimit(inputDeviceId, source, axis, isStart);
    }

    @Override
    public final void onScrollProgress(int inputDeviceId, int source, int axis, int deltaInPixels) {
        this.feedbackProvider.onScrollProgress(inputDeviceId, source, axis, deltaInPixels);
    }
}
