/*
 * Adds to NestedScrollParent an onNestedScroll variant that also takes a scroll type and a
 * consumed array.
 */
package app.ui;

import android.view.View;

public interface ScrollConsumer extends NestedScrollParent {
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, int[] consumed);
}
