/*
 * Drag callbacks for a SwipeDismissBehavior. One pointer at a time may capture a view; its
 * vertical position is held fixed and its horizontal travel is limited by the behavior's
 * swipeDirection. The view fades with distance, and on release it settles either back to its start
 * or one width to a side. Capture records activePointer and originalLeft, which every later
 * callback reads; release clears activePointer. Settling goes through the behavior's
 * viewDragHelper, and a DispatchTask3 receives the dismiss result.
 */
package app.ui;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

public final class SwipeDismissCallback extends Analytics {
    public final SwipeDismissBehavior behavior;

    /**
     * The view's left edge at capture; all offsets and clamp bounds are measured from it.
     */
    public int originalLeft;
    /**
     * -1 means no pointer holds the view.
     */
    public int activePointer;

    public SwipeDismissCallback(SwipeDismissBehavior swipeDismissBehavior) {
        behavior = swipeDismissBehavior;
        activePointer = -1;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int activeId = activePointer;
        // Capture is allowed when no pointer is active or the same pointer returns, and only if
        // the behavior allows this view to be swiped.
        return (activeId == -1 || activeId == pointerId) && behavior.canSwipeDismissView(view);
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        activePointer = pointerId;
        originalLeft = view.getLeft();
        ViewParent parent = view.getParent();
        if (parent != null) {
            // The behavior's flag is true only for the duration of the parent call and is cleared
            // right after it.
            behavior.requestingDisallowInterceptTouchEvent = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.requestingDisallowInterceptTouchEvent = false;
        }
    }

    @Override
    public final void onViewDragStateChanged(int state) {
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int dy) {
        float width = (float)view.getWidth();
        // Alpha falls linearly between the two distances. If the fractions were 0.1 and 0.6 on a
        // 200 px view, the bounds would be 20 and 120. An offset of 70 then gives 1 - (70 - 20) /
        // 100 = 0.5.
        float startDistance = width * behavior.alphaStartSwipeDistance;
        float endDistance = width * behavior.alphaEndSwipeDistance;
        float abs = (float)Math.abs(left - originalLeft);
        if (abs <= startDistance) {
            view.setAlpha(1.0f);
        } else if (abs >= endDistance) {
            view.setAlpha(0.0f);
        } else {
            view.setAlpha(Math.min(Math.max(0.0f, 1.0f - (abs - startDistance) / (endDistance - startDistance)), 1.0f));
        }
    }

    @Override
    public final void onViewReleased(View view, float xvel, float yvel) {
        int left;
        boolean dismiss = false;

        // Releasing the pointer lets any pointer capture the view next.
        activePointer = -1;
        int width = view.getWidth();
        // With a nonzero fling, direction 2 always dismisses. Direction 0 dismisses only toward
        // the end side: positive velocity in left-to-right layouts, negative in right-to-left
        // (layout direction 1). Direction 1 is the mirror, and any other value never dismisses on
        // a fling.
        if (xvel != 0.0f) {
            boolean isRtl;
            if (view.getLayoutDirection() == 1) {
                isRtl = true;
            } else {
                isRtl = false;
            }
            int direction = behavior.swipeDirection;
            if (direction == 2) {
                dismiss = true;
            } else {
                if (direction != 0) {
                    if (direction == 1) {
                        if (isRtl) {
                            if (xvel > 0.0f) {
                                dismiss = true;
                            }
                        } else if (xvel < 0.0f) {
                            dismiss = true;
                        }
                    }
                } else if (isRtl) {
                    if (xvel < 0.0f) {
                        dismiss = true;
                    }
                } else if (xvel > 0.0f) {
                    dismiss = true;
                }
            }
        } else {
            int currentLeft = view.getLeft();
            // Without a fling, the view dismisses once it has moved half its width, rounded. For
            // width 301, round(150.5) = 151, so a 150 px offset snaps back and 151 dismisses.
            if (Math.abs(currentLeft - originalLeft) < Math.round(((float)view.getWidth()) * 0.5f)) {
                dismiss = false;
            } else {
                dismiss = true;
            }
        }
        if (dismiss) {
            // The target is one width left of the start for a leftward fling, or for a view
            // already left of its start; otherwise it is one width right.
            if (xvel < 0.0f || view.getLeft() < originalLeft) {
                left = originalLeft - width;
            } else {
                left = originalLeft + width;
            }
        } else {
            // Not dismissing settles the view back to its captured left edge.
            left = originalLeft;
        }
        // The finishing task is posted only when a settle animation actually started; otherwise a
        // dismiss is finished at once.
        if (behavior.viewDragHelper.settleCapturedViewAt(left, view.getTop())) {
            view.postOnAnimation(new DispatchTask3(behavior, view, dismiss));
        } else if (dismiss) {
            new DispatchTask3(behavior, view, true).run();
        }
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        boolean isRtl;
        int min;
        int max;

        // Layout direction 1 is right-to-left, which mirrors the allowed side for modes 0 and 1.
        if (view.getLayoutDirection() == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        int mode = behavior.swipeDirection;
        // Mode 0 allows only the end side, mode 1 only the start side, and any other mode allows
        // both sides. Example: with originalLeft 0, width 100, mode 0 and a left-to-right layout,
        // a request for -30 clamps to 0 and 140 clamps to 100.
        if (mode == 0) {
            if (isRtl) {
                min = originalLeft - view.getWidth();
                max = originalLeft;
            } else {
                min = originalLeft;
                max = originalLeft + view.getWidth();
            }
        } else if (mode != 1) {
            min = originalLeft - view.getWidth();
            max = originalLeft + view.getWidth();
        } else if (isRtl) {
            min = originalLeft;
            max = originalLeft + view.getWidth();
        } else {
            min = originalLeft - view.getWidth();
            max = originalLeft;
        }
        return Math.min(Math.max(min, left), max);
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        // Returning the current top keeps the view from moving vertically.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View view) {
        return view.getWidth();
    }
}
