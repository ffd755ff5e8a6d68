/*
 * Auto-scrolls a list while a touch stays near the edges of a view. For each down or move event,
 * onTouch turns the position into per-axis deltas through computeScrollDelta and getEdgeScale and
 * stores them in the shared ScrollState. When no scroll is running and canScroll finds room
 * vertically, it starts a DelayedAction2, either at once or after the tap timeout. Up and cancel
 * go to updateScrollState. The running, animating and posted flags carry state from one event to
 * the next.
 */
package app.ui;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

import java.util.WeakHashMap;

public final class EdgeScrollListener implements View.OnTouchListener {
    // Edge behaviours: inside the view, inside and beyond its edge while running, or outside only
    private static final int EDGE_INSIDE = 0;
    private static final int EDGE_INSIDE_EXTEND = 1;
    private static final int EDGE_OUTSIDE = 2;
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public boolean pressed;
    public boolean posted;
    public DelayedAction2 scrollRunnable;
    /**
     * Per-axis tuning arrays: index 0 is horizontal and index 1 vertical, matching the type
     * argument of computeScrollDelta.
     */
    public final float[] maxVelocity = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] minVelocity = {0, 0};
    public final float[] acceleration = {0, 0};
    public final float[] edgeRatio = {0, 0};
    public final float[] maxDistance = {Float.MAX_VALUE, Float.MAX_VALUE};
    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();
    public final ScrollState scroller = new ScrollState();
    public boolean animating;
    /**
     * Starts false and no member of this class sets it, so onTouch ignores every event until a
     * caller enables it.
     */
    public boolean enabled;
    public final int edgeType;
    public boolean running;
    public final int activationDelay;
    public final Oo88u3007Ou30070o target;
    public final Oo88u3007Ou30070o listView;

    /**
     * The edge zone is size times edgeRatio, capped by maxDistance. The difference between the two
     * edge scores is eased through the interpolator, and its sign shows which edge wins. Example,
     * density 2, size 1000, value 50, threshold 1000: zone 200, near score 0.75, far 0, eased
     * -0.5625; times acceleration times threshold gives 0.5625, raised to the 0.63 minimum,
     * returning -0.63.
     */
    public final float computeScrollDelta(float value, float size, float threshold, int type) {
        float f = (size * edgeRatio[type]);
        float min = clamp(f, 0.0F, maxDistance[type]);
        float s = getEdgeScale(value, min);
        float e = getEdgeScale(size - value, min);
        float result;
        AccelerateInterpolator acceleratingInterpolator = interpolator;
        if (e - s < 0.0F) {
            result = -acceleratingInterpolator.getInterpolation(-(e - s));
            result = clamp(result, -1.0F, 1.0F);

        } else if (e - s > 0.0F) {
            result = acceleratingInterpolator.getInterpolation(e - s);
            result = clamp(result, -1.0F, 1.0F);
        } else {
            result = 0;
        }
        // A touch outside both zones, or equally deep in both, yields no scroll, and the minimum
        // velocity is not applied.
        if (result == 0) {
            return 0.0F;
        }
        float deltaAcceleration = acceleration[type];
        float deltaMin = minVelocity[type];
        float deltaMax = maxVelocity[type];
        f = deltaAcceleration * threshold;
        if (result > 0) {
            return clamp(f * result, deltaMin, deltaMax);
        }
        return -clamp(f * -result, deltaMin, deltaMax);


    }

    public EdgeScrollListener(Oo88u3007Ou30070o listView) {
        scroller.startTime = Long.MIN_VALUE;
        scroller.lastTime = -1L;
        scroller.deltaTime = 0L;
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Velocities scale with screen density: at density 2, (int)(3150.5) / 1000 gives 3.15, and
        // (int)(630.5) / 1000 gives 0.63 for the minimum.
        maxVelocity[0] = maxVelocity[1] = (int) (1575 * density + 0.5f) / 1000.0f;
        minVelocity[0] = minVelocity[1] = (int) (315 * density + 0.5f) / 1000.0f;
        edgeType = EDGE_INSIDE_EXTEND;
        maxDistance[0] = maxDistance[1] = Float.MAX_VALUE;
        edgeRatio[0] = edgeRatio[1] = 0.2f;
        acceleration[0] = acceleration[1] = 0.001f;


        activationDelay = tapTimeout;
        scroller.rampUpTime = scroller.duration = 500;

        this.listView = listView;
        target = listView;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        if (value < min) {
            return min;
        }
        return value;
    }

    /**
     * A zero edge width returns 0 so it is never divided by. In the inside modes the score falls
     * linearly from 1 at the edge to 0 at edge distance; value 50 with edge 200 gives 0.75. A
     * negative value, past the edge, scores 1 only in extend mode while running. Outside mode
     * scores negative values only; -100 with edge 200 gives 0.5.
     */
    public final float getEdgeScale(float value, float edge) {
        if (edge == 0) {
            return 0;
        }
        if (edgeType == EDGE_INSIDE || edgeType == EDGE_INSIDE_EXTEND) {
            if (value < edge) {
                if (value >= 0.0F) {
                    return 1.0F - value / edge;
                }
                if (running && edgeType == EDGE_INSIDE_EXTEND) {
                    return 1.0F;
                }
            }
            return 0;
        }
        return edgeType == EDGE_OUTSIDE && value < 0.0F ? value / -edge : 0;
    }

    /**
     * When animating is still set, only running is cleared. Otherwise the time since startTime is
     * clamped to the range 0 to duration, so 700 ms with duration 500 stores 500, before the
     * scroller computes its delta.
     */
    public final void updateScrollState() {
        if (animating) {
            running = false;
        } else {
            long time = AnimationUtils.currentAnimationTimeMillis();
            int elapsed = (int) (time - scroller.startTime);
            int duration = scroller.duration;
            int value = 0;
            if (elapsed > duration) {
                value = duration;
            } else if (elapsed >= 0) {
                value = elapsed;
            }
            scroller.elapsed = value;
            scroller.scrollDelta = scroller.computeDelta(time);
            scroller.lastTime = time;
        }

    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        if (!enabled) {
            return false;
        }
        int eventType = event.getActionMasked();
        // Down and move fall through to recompute deltas; up and cancel update the scroll timing;
        // any other action is ignored.
        if (eventType != MotionEvent.ACTION_DOWN) {
            if (eventType != MotionEvent.ACTION_MOVE) {
                if (eventType != MotionEvent.ACTION_UP && eventType != MotionEvent.ACTION_CANCEL) {
                    return false;
                }
                updateScrollState();
                return false;
            }
        } else {
            // A new gesture clears posted, so the first start waits for the activation delay.
            pressed = true;
            posted = false;
        }
        float deltaX = computeScrollDelta(event.getX(), view.getWidth(), target.getWidth(), 0);
        float deltaY = computeScrollDelta(event.getY(), view.getHeight(), target.getHeight(), 1);
        scroller.deltaX = deltaX;
        scroller.deltaY = deltaY;
        if (!running && canScroll()) {
            if (scrollRunnable == null) {
                scrollRunnable = new DelayedAction2(this, 13);
            }
            running = true;
            animating = true;
            // After one start has been posted in this gesture, later starts run the runnable
            // directly.
            if (posted || activationDelay <= 0) {
                scrollRunnable.run();
            } else {
                WeakHashMap map = TagRegistry.tags;
                target.postOnAnimationDelayed(scrollRunnable, activationDelay);
            }
            posted = true;
            return false;
        }
        // Always returns false, so the view's own touch handling still sees every event.
        return false;
    }

    /**
     * Direction is the sign of deltaY. A zero deltaY gives 0/0, which is NaN and casts to 0, so
     * the method reports no scroll. Scrolling down is possible when items lie past the last
     * visible child or that child's bottom passes the list height. Scrolling up is possible when
     * the first visible position is above 0 or the first child's top is above 0.
     */
    public final boolean canScroll() {
        int delta = (int) (scroller.deltaY / Math.abs(scroller.deltaY));
        int deltaRight = (int) (scroller.deltaX / Math.abs(scroller.deltaX));
        if (delta == 0) {
            return false;
        }
        Oo88u3007Ou30070o listView = this.listView;
        int itemCount = listView.getCount();
        int childCount = listView.getChildCount();
        int firstPosition = listView.getFirstVisiblePosition();
        if (itemCount == 0) {
            return false;
        }
        if (delta > 0) {
            return firstPosition + childCount < itemCount || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
        }
        if (delta < 0) {
            return firstPosition > 0 || listView.getChildAt(0).getTop() < 0;
        }
        return false;
    }
}
