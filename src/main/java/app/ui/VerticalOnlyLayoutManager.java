package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

// Extend LinearLayoutManager to disable horizontal scrolling
public final class VerticalOnlyLayoutManager extends LinearLayoutManager {
    /**
     * Orientation and reverseLayout pass through unchanged; only horizontal scrolling is refused,
     * whatever the orientation.
     */
    public VerticalOnlyLayoutManager(int orientation, boolean reverseLayout) {
        // LinearLayoutManager does not use the context in this constructor.
        super(null, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollHorizontally() {
        // Disable horizontal scrolling
        return false;
    }
}
