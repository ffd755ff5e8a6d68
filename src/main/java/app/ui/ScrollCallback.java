package app.ui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Both callbacks do nothing by default, so a subclass overrides only the ones it needs.
 */
public abstract class ScrollCallback {
    /**
     * Callback method to be invoked when RecyclerView's scroll state changes.
     */
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    /**
     * 回调方法，用于在RecyclerView有滚动时调用。
     */
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
