package app.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * This tracks one pointer. Once performLongPress starts the gesture, later events go to the
 * popup's list until that list stops handling them.
 */
public abstract class LongPressTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public int activePointerId;
    public final int[] locationBuffer = new int[2];
    public LongPressTask longPressTask;
    public final int longPressTimeout;
    public boolean gestureActive;
    public final View view;
    public LongPressTask tapTask;
    public final float touchSlop;
    public final int tapTimeout;

    public LongPressTouchListener(View view) {
        this.view = view;

        view.setLongClickable(true);
        // The listener is registered so that detaching the view clears gesture state and the
        // pending tap.
        view.addOnAttachStateChangeListener(this);

        final ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();

        // The long press fires midway between the tap and system long-press timeouts. For example,
        // 100 ms and 400 ms give 250 ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    public abstract DropdownPopup getPopup();

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    public abstract boolean performLongPress();

    @Override
    public final void onViewDetachedFromWindow(View v) {
        gestureActive = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;

        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean gestureChanged = false;
        final boolean wasActive = gestureActive;

        // While a gesture is active, every event is consumed, because the return value includes
        // wasActive.
        if (wasActive) {
            // Check to see if we have a popup, and that the event was inside it.
            // If so, let the popup handle the event
            final DropdownPopup popup = getPopup();
            if (popup != null && popup.isShowing()) {
                final PopupListView list = popup.getTarget();
                if (list != null && list.isShown()) {
                    // Convert event to the popup list's co-ordinates
                    MotionEvent translated = MotionEvent.obtainNoHistory(event);
                    // Translate co-ordinates to view co-ordinates, then to list co-ordinates
                    int[] coords = locationBuffer;
                    // The event is shifted to screen coordinates and then into the list's. For
                    // example, view x 100, list x 40 and event x 10 give 70.
                    view.getLocationOnScreen(coords);
                    translated.offsetLocation(coords[0], coords[1]);
                    list.getLocationOnScreen(coords);
                    translated.offsetLocation(-coords[0], -coords[1]);

                    // Now forward the event to the list
                    final boolean handled = list.handlePressEvent(translated, activePointerId);
                    // The obtained copy is pooled and has to be recycled once forwarding is done.
                    translated.recycle();

                    // If the event was handled, we should return true
                    final int action = event.getActionMasked();
                    // UP and CANCEL end the forwarded gesture even when the list handled them.
                    if (handled
                            && action != MotionEvent.ACTION_UP
                            && action != MotionEvent.ACTION_CANCEL) {
                        gestureChanged = true;
                    }
                }
            }

            if (!gestureChanged) {
                // If the event wasn't handled, try to dismiss the popup; if dismissPopup()
                // returns false, the gesture stays active.
                if (!dismissPopup()) {
                    gestureChanged = true;
                }
            }
        } else {
            // Not active yet: watch for a long press or a drag out of the view.

            final boolean wasEnabled = view.isEnabled();
            if (wasEnabled) {
                final int action = event.getActionMasked();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Lazily create the pending tasks
                        // Record the starting pointer id
                        activePointerId = event.getPointerId(0);

                        // First post a delayed 'tap' action
                        if (tapTask == null) {
                            tapTask = new LongPressTask(this, 0);
                        }
                        // Both tasks are created once and reposted on every DOWN.
                        view.postDelayed(tapTask, tapTimeout);
                        // Second post a delayed 'long press' action
                        if (longPressTask == null) {
                            longPressTask = new LongPressTask(this, 1);
                        }
                        view.postDelayed(longPressTask, longPressTimeout);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        final int activePointerIndex = event.findPointerIndex(activePointerId);
                        // A pointer that has lifted gives index -1 and is ignored.
                        if (activePointerIndex >= 0) {
                            // Has the pointer moved outside of our touch slop bounds?
                            final float x = event.getX(activePointerIndex);
                            final float y = event.getY(activePointerIndex);

                            // The slop widens the bounds outward. For example, width 200 and slop
                            // 16 allow x from -16 up to 216.
                            if ((x < -touchSlop || y < -touchSlop
                                    || x >= view.getRight() - view.getLeft() + touchSlop
                                    || y >= view.getBottom() - view.getTop()
                                    + touchSlop)) {
                                // Pointer has moved outside of the bounds of the view,
                                // so lets fake the cancel
                                cancelPendingTasks();
                                // Try and request disallow intercept
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                gestureChanged = performLongPress();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        cancelPendingTasks();
                        break;

                }
            }
            // A synthetic CANCEL makes the view drop its own pressed and long-click state.
            if (gestureChanged) {
                // If the event action caused the gesture to change, let's cancel the view's touch
                final long now = SystemClock.uptimeMillis();
                final MotionEvent cancel = MotionEvent.obtain(now, now,
                        MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                view.onTouchEvent(cancel);
                cancel.recycle();
            }
        }

        gestureActive = gestureChanged;
        // The event that ends an active gesture is still reported as consumed.
        return gestureChanged || wasActive;
    }

    /**
     * This always returns true, whether or not a popup was showing.
     */
    public boolean dismissPopup() {
        final DropdownPopup popup = getPopup();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        return true;
    }

    /**
     * Removing a runnable that is not posted has no effect, so both removals can run
     * unconditionally.
     */
    public final void cancelPendingTasks() {
        if (longPressTask != null) {
            view.removeCallbacks(longPressTask);
        }
        if (tapTask != null) {
            view.removeCallbacks(tapTask);
        }
    }
}
