/*
 * Computes one bounding box for the items in the range start to end and merges it into the shared
 * slot bounds[index], so several tasks can split one item list and meet in the same result. Stroke
 * paths contribute their texture screen bounds or their draw path bounds, photos contribute their
 * clip path bounds, and text boxes contribute their edges mapped by the config's scale and offset.
 * Each merge holds the lock on the slot's RectF, with boundsSet[index] recording whether the slot
 * has a first value yet. The owner's splitLatch is counted down in every case, so a thread waiting
 * on it resumes once all tasks end.
 */
package app.ui;

import android.graphics.Path;
import android.graphics.RectF;

import com.lordalix.hinotes.been.GrConfig;
import com.lordalix.hinotes.been.PhotoBeen;

import java.util.ArrayList;

// Bounds calculation sub-task for parallel computation
public final class BoundsCalculator implements Runnable {
    public final LassoUtil owner;
    public final int start;
    public final int end;
    public final ArrayList items;
    /**
     * Shared with other tasks; each RectF in the array must already exist, because it serves both
     * as the lock and as the target of set or union.
     */
    public final RectF[] bounds;
    public final int index;
    public final boolean[] boundsSet;
    public final GrConfig config;

    public BoundsCalculator(LassoUtil owner, int start, int end, ArrayList items, RectF[] bounds, int index, boolean[] boundsSet, GrConfig config) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.items = items;
        this.bounds = bounds;
        this.index = index;
        this.boundsSet = boundsSet;
        this.config = config;
    }

    @Override
    public void run() {
        try {
            // end is exclusive; when start equals end no item is read, but the latch is still
            // counted down.
            for (int i = this.start; i < this.end; i++) {
                Object drawable = this.items.get(i);
                if (drawable instanceof NotePath) {
                    if (((NotePath) drawable).getPathItf() instanceof TexturePencilEngine) {
                        RectF screenBounds = ((TexturePencilEngine) ((NotePath) drawable).getPathItf()).getScreenBounds();
                        // A null or empty rectangle is skipped here, so it never becomes the
                        // slot's first value or marks the slot as set.
                        if (screenBounds != null && !screenBounds.isEmpty()) {
                            // Whichever task gets here first uses set and every later one uses
                            // union, so the final box does not depend on which task finishes
                            // first.
                            synchronized (this.bounds[this.index]) {
                                if (!this.boundsSet[this.index]) {
                                    this.bounds[this.index].set(screenBounds);
                                    this.boundsSet[this.index] = true;
                                } else {
                                    this.bounds[this.index].union(screenBounds);
                                }
                            }
                        }
                    } else {
                        // Unlike the texture branch, any non-null path is merged, including one
                        // whose computed bounds are empty.
                        Path drawPath = ((NotePath) drawable).getPathItf().getDrawPath();
                        if (drawPath != null) {
                            RectF boundsRect = new RectF();
                            drawPath.computeBounds(boundsRect, true);
                            synchronized (this.bounds[this.index]) {
                                if (!this.boundsSet[this.index]) {
                                    this.bounds[this.index].set(boundsRect);
                                    this.boundsSet[this.index] = true;
                                } else {
                                    this.bounds[this.index].union(boundsRect);
                                }
                            }
                        }
                    }
                } else if (drawable instanceof PhotoBeen) {
                    // The photo's path is built against the owner's locusView, and its computed
                    // bounds are what gets merged.
                    Path path = PageRenderer.getPhotoPath((PhotoBeen) drawable, this.owner.locusView);
                    RectF rect = new RectF();
                    path.computeBounds(rect, true);
                    LogUtil.debug("LassoDebug", "\u591a\u7ebf\u7a0b\u56fe\u7247\u8fb9\u754c: " + rect);
                    synchronized (this.bounds[this.index]) {
                        if (!this.boundsSet[this.index]) {
                            this.bounds[this.index].set(rect);
                            this.boundsSet[this.index] = true;
                        } else {
                            this.bounds[this.index].union(rect);
                        }
                    }
                } else if (drawable instanceof TextPictureRenderer) {
                    TextPictureRenderer textPictureRenderer = (TextPictureRenderer) drawable;
                    // Example: with mScale 2 and mDistanceX 10, a text left of 5 maps to 5 * 2 +
                    // 10 = 20.
                    float left = textPictureRenderer.text.getLeft() * this.config.mScale + this.config.mDistanceX;
                    float top = textPictureRenderer.text.getTop() * this.config.mScale + this.config.mDistanceY;
                    float right = textPictureRenderer.text.getRight() * this.config.mScale + this.config.mDistanceX;
                    float bottom = textPictureRenderer.text.getBottom() * this.config.mScale + this.config.mDistanceY;

                    // Clamp to the origin and keep at least one pixel of width and height
                    float clampedLeft = Math.max(0f, left);
                    // Example: left -3 and right -1 give clampedLeft 0 and right max(1, -1) = 1,
                    // so the box stays one pixel wide.
                    float clampedTop = Math.max(0f, top);
                    RectF rect = new RectF(
                        clampedLeft,
                        clampedTop,
                        Math.max(clampedLeft + 1f, right),
                        Math.max(1f + clampedTop, bottom)
                    );

                    LogUtil.debug("LassoDebug", "\u591a\u7ebf\u7a0b\u6587\u672c\u6846\u8fb9\u754c: " + rect);
                    synchronized (this.bounds[this.index]) {
                        if (!this.boundsSet[this.index]) {
                            this.bounds[this.index].set(rect);
                            this.boundsSet[this.index] = true;
                        } else {
                            this.bounds[this.index].union(rect);
                        }
                    }
                }
            }
        } finally {
            // In finally, so an exception in any branch still releases the latch instead of
            // leaving a waiter blocked.
            this.owner.splitLatch.countDown();
        }
    }
}
