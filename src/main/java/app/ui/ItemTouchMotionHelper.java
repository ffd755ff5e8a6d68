/*
 * Converts item-touch direction flags between relative and absolute forms, and computes how far a
 * list should auto-scroll while an item is dragged past its edge. The scroll step combines how far
 * the drag is out of bounds with how long scrolling has lasted, and each of the two is shaped by
 * its own QuinticInterpolator.
 */
package app.ui;

import androidx.recyclerview.R;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemTouchMotionHelper {
    public static final QuinticInterpolator dragViewScrollInterpolator = new QuinticInterpolator(5);

    // Shifts the 0x303030 direction bits down by two places; for a non-zero layout direction they are mirrored first.
    public static int convertToAbsoluteDirection(int flags, int layoutDirection) {
        int masked = flags & 0x303030;
        if (masked == 0) {
            return flags;
        }
        int result = flags & (~masked);
        int shifted;
        if (layoutDirection == 0) {
            shifted = masked >> 2;
        } else {
            // Example with a non-zero direction: 0x10 shifts to 0x08, which lies outside the mask
            // and is kept as is, while 0x20 shifts to 0x10 and then down to 0x04. With direction
            // 0, 0x10 becomes 0x04 and 0x20 becomes 0x08.
            int swapped = masked >> 1;
            result |= ~0x303030 & swapped;
            shifted = (swapped & 0x303030) >> 2;
        }
        return result | shifted;
    }

    // Shifts the 0x0C0C0C direction bits up by two places; for a non-zero layout direction they are mirrored first.
    public static int convertToRelativeDirection(int flags, int layoutDirection) {
        int masked = flags & 0xc0c0c;
        if (masked == 0) {
            return flags;
        }
        int result = flags & (~masked);
        int shifted;
        if (layoutDirection == 0) {
            shifted = masked << 2;
        } else {
            // Example with a non-zero direction: 0x04 becomes 0x08 and then 0x20, while 0x08
            // becomes 0x10, which lies outside the mask and is kept. With direction 0, 0x04
            // becomes 0x10.
            int swapped = masked << 1;
            result |= ~0xc0c0c & swapped;
            shifted = (swapped & 0xc0c0c) << 2;
        }
        return result | shifted;
    }

    public int computeDragScroll(RecyclerView recyclerView, int boundary, int canvasInScreenCoordinates, long totalDurationMs) {
        // The value -1 marks the per-frame cap as not yet read, so it is loaded from resources on
        // the first call and cached after that.
        if (this.maxDragScrollPerFrame == -1) {
            this.maxDragScrollPerFrame = recyclerView.getResources().getDimensionPixelSize(R.dimen.item_touch_helper_max_drag_scroll_per_frame);
        }
        int maxScrollSpeed = this.maxDragScrollPerFrame;
        int outOfBounds = Math.abs(canvasInScreenCoordinates);
        int direction = (int) Math.signum(canvasInScreenCoordinates);
        // Example: a boundary of 100 with 50 pixels out of bounds gives a ratio of 0.5, and any
        // drag at or beyond the boundary is capped at 1.
        float proximityRatio = Math.min(1.0f, outOfBounds * 1.0f / boundary);
        int interpolatedSpeed = (int) (dragScrollInterpolator.getInterpolation(proximityRatio) * (direction * maxScrollSpeed));
        // Time factor saturates after two seconds of scrolling
        float smoothnessCoefficient = totalDurationMs <= 2000L ? totalDurationMs / 2000.0f : 1.0f;
        int interpolatedScroll = (int) (dragViewScrollInterpolator.getInterpolation(smoothnessCoefficient) * (float) interpolatedSpeed);
        // Truncation can round a small step down to 0, so at least one pixel is returned in the
        // drag's direction; a zero offset yields -1.
        return interpolatedScroll != 0 ? interpolatedScroll : canvasInScreenCoordinates > 0 ? 1 : -1;
    }

    public static final QuinticInterpolator dragScrollInterpolator = new QuinticInterpolator(6);
    public int maxDragScrollPerFrame = -1;
}
