/*
 * Turns a long press into the start of an item drag for the owning ItemTouchHelper. onDown returns
 * true so the detector keeps tracking the gesture long enough to report a long press.
 */
package app.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemTouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final ItemTouchHelper owner;
    /**
     * Set to false to ignore long presses without removing the listener.
     */
    public boolean longPressDragEnabled = true;

    public ItemTouchGestureListener(ItemTouchHelper helper) {
        super();
        owner = helper;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
        if (longPressDragEnabled) {
            ItemTouchHelper owner = this.owner;
            ItemTouchCallback callback = owner.callback;
            View childView = owner.findChildView(motionEvent);
            if (childView != null) {
                RecyclerView.ViewHolder viewHolder = owner.recyclerView.getChildViewHolder(childView);
                // A drag starts only if the callback grants a drag flag and the event's first
                // pointer is the one the helper is tracking.
                if (viewHolder != null && callback.hasDragFlag(owner.recyclerView, viewHolder) && motionEvent.getPointerId(0) == owner.activePointerId) {
                    int activePointerIndex = motionEvent.findPointerIndex(owner.activePointerId);
                    float x = motionEvent.getX(activePointerIndex);
                    float y = motionEvent.getY(activePointerIndex);
                    // Resetting the origin and the offsets makes later movement count from the
                    // press point.
                    owner.initialTouchX = x;
                    owner.initialTouchY = y;
                    owner.dY = 0.0f;
                    owner.dX = 0.0f;
                    // The callback can still refuse selection after the touch state has been
                    // reset.
                    if (callback.isLongPressDragEnabled()) {
                        owner.select(viewHolder, 2);
                    }
                }
            }
        }
    }
}
