/*
 * Routes RecyclerView touch events to one of two item helpers chosen by type: 0 treats helper as
 * an ItemTouchHelper, and any other value treats it as a ScrollState that has at most one opened
 * holder. onInterceptTouchEvent records the active pointer, start point and velocity, and claims
 * the gesture once a holder is selected. RecyclerView then sends the remaining events to
 * onTouchEvent, which updates deltas, runs the scroller, redraws, and releases the selection on up
 * or cancel. Both methods read and write the same helper fields, such as activePointerId, selected
 * and velocityTracker.
 */
package app.ui;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class TouchInterceptor implements ItemTouchListener {
    /**
     * With 0, helper must be an ItemTouchHelper; with any other value it must be a ScrollState, or
     * the casts throw ClassCastException.
     */
    public final int type;
    public final BaseItemDecoration helper;

    public TouchInterceptor(BaseItemDecoration helper, int type) {
        this.type = type;
        this.helper = helper;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                // The gesture detector receives every intercepted event before any state changes.
                ItemTouchHelper itemTouchHelper = (ItemTouchHelper) this.helper;
                ((GestureDetector) itemTouchHelper.gestureDetector.detector).onTouchEvent(motionEvent);
                // Action codes are MotionEvent constants: 0 is down, 1 up, 2 move, 3 cancel and 6
                // pointer up.
                int actionMasked2 = motionEvent.getActionMasked();
                if (actionMasked2 == 0) {
                    // A new gesture resets the pointer and start point, and replaces the velocity
                    // tracker after recycling the old one, so samples from the previous gesture
                    // are not mixed in.
                    itemTouchHelper.activePointerId = motionEvent.getPointerId(0);
                    itemTouchHelper.initialTouchX = motionEvent.getX();
                    itemTouchHelper.initialTouchY = motionEvent.getY();
                    VelocityTracker velocityTracker3 = itemTouchHelper.velocityTracker;
                    if (velocityTracker3 != null) {
                        velocityTracker3.recycle();
                    }
                    itemTouchHelper.velocityTracker = VelocityTracker.obtain();
                    // Only when nothing is selected can a touch pick up a view that is still
                    // animating back.
                    if (itemTouchHelper.selected == null) {
                        ArrayList arrayList = itemTouchHelper.recoverAnimations;
                        FractionHolder recoverAnimation = null;
                        if (!arrayList.isEmpty()) {
                            View touchedView = itemTouchHelper.findChildView(motionEvent);
                            int size = arrayList.size();
                            // Scans from the last entry backwards and stops at the first animation
                            // whose item view is the touched view; with three entries it checks
                            // indexes 2, 1 and then 0.
                            while (true) {
                                int i2 = size - 1;
                                if (i2 < 0) {
                                    break;
                                }
                                FractionHolder candidate = (FractionHolder) arrayList.get(i2);
                                if (candidate.viewHolder.itemView == touchedView) {
                                    recoverAnimation = candidate;
                                    break;
                                }
                                size = i2;
                            }
                        }
                        if (recoverAnimation != null) {
                            RecyclerView.ViewHolder viewHolder = recoverAnimation.viewHolder;
                            // The start point is shifted back by the animation's current offset: a
                            // touch at x 300 with offsetX 40 gives an initialTouchX of 260.
                            itemTouchHelper.initialTouchX -= recoverAnimation.offsetX;
                            itemTouchHelper.initialTouchY -= recoverAnimation.offsetY;
                            // The animation is ended first, and if the view was waiting for
                            // cleanup, clearView runs before select makes the holder active again.
                            itemTouchHelper.endAnimation(viewHolder, true);
                            if (itemTouchHelper.pendingCleanup.remove(viewHolder.itemView)) {
                                itemTouchHelper.callback.clearView(itemTouchHelper.recyclerView, viewHolder);
                            }
                            itemTouchHelper.select(viewHolder, recoverAnimation.actionState);
                            // Index 0 is passed because on ACTION_DOWN the only pointer is at
                            // index 0.
                            itemTouchHelper.updateDelta(itemTouchHelper.selectedFlags, 0, motionEvent);
                        }
                    }
                } else if (actionMasked2 == 3 || actionMasked2 == 1) {
                    // Up or cancel ends tracking; -1 marks that no pointer is active, and
                    // select(null, 0) drops any selection.
                    itemTouchHelper.activePointerId = -1;
                    itemTouchHelper.select(null, 0);
                } else {
                    int i3 = itemTouchHelper.activePointerId;
                    if (i3 != -1) {
                        // findPointerIndex gives a negative value when the tracked pointer is not
                        // in this event, and then checkSelect is skipped.
                        int pointerIndex2 = motionEvent.findPointerIndex(i3);
                        if (pointerIndex2 >= 0) {
                            itemTouchHelper.checkSelect(actionMasked2, pointerIndex2, motionEvent);
                        }
                    }
                }
                // The movement is added after the down handling, so a down event goes into the
                // fresh tracker.
                VelocityTracker velocityTracker4 = itemTouchHelper.velocityTracker;
                if (velocityTracker4 != null) {
                    velocityTracker4.addMovement(motionEvent);
                }
                // Returning true once a holder is selected makes RecyclerView send the following
                // events to onTouchEvent instead of to its children.
                return itemTouchHelper.selected != null;
            default:
                ScrollState arcBackViewHolder = (ScrollState) this.helper;
                int actionMasked = motionEvent.getActionMasked();
                if (actionMasked == 0) {
                    arcBackViewHolder.lastTouchX = motionEvent.getX();
                    arcBackViewHolder.activePointerId = motionEvent.getPointerId(0);
                    arcBackViewHolder.initialTouchX = motionEvent.getX();
                    arcBackViewHolder.initialTouchY = motionEvent.getY();
                    VelocityTracker velocityTracker = arcBackViewHolder.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    arcBackViewHolder.velocityTracker = VelocityTracker.obtain();
                    // When a row is already open, the first touch decides whether to close it.
                    RecyclerView.ViewHolder holder = arcBackViewHolder.openedHolder;
                    if (holder != null) {
                        View view = (holder instanceof SwipeableHolder ? ((SwipeableViewHolder) (SwipeableHolder) holder).cardView : null);
                        boolean z = false;
                        if (view == null) {
                            z = false;
                        } else {
                            // The location is in screen coordinates, so it is compared with the
                            // raw X and Y of the touch: a card at (20, 400) sized 300 by 80 gives
                            // Rect(20, 400, 320, 480), which contains a raw touch at (100, 450).
                            int[] iArr = new int[2];
                            view.getLocationOnScreen(iArr);
                            Rect rect = new Rect(iArr[0], iArr[1], iArr[0] + view.getWidth(), iArr[1] + view.getHeight());
                            z = rect.contains((int) motionEvent.getRawX(), (int) motionEvent.getRawY());
                        }
                        View childView = arcBackViewHolder.findChildView(motionEvent);
                        // True when the touch lands on a different row; false on the open row
                        // itself or on empty space.
                        boolean z2 = (childView == null || childView == arcBackViewHolder.openedHolder.itemView) ? false : true;
                        // canSwipe is cleared on every down while a row is open, so moves skip
                        // checkSelect here and in onTouchEvent until it is set again.
                        arcBackViewHolder.canSwipe = false;
                        if (z || z2) {
                            // A touch on the open card or on another row closes the open row and
                            // claims the gesture, so the children never see it.
                            arcBackViewHolder.closeOpenedHolder(arcBackViewHolder.openedHolder, -1L, null);
                            return true;
                        }
                    }
                } else if (actionMasked != 3 && actionMasked != 1) {
                    int i = arcBackViewHolder.activePointerId;
                    // A move is considered only while a pointer is tracked and swiping is allowed.
                    if (i != -1 && arcBackViewHolder.canSwipe) {
                        int pointerIndex = motionEvent.findPointerIndex(i);
                        if (pointerIndex >= 0) {
                            arcBackViewHolder.checkSelect(actionMasked, pointerIndex, motionEvent);
                        }
                    }
                } else {
                    arcBackViewHolder.activePointerId = -1;
                    arcBackViewHolder.select(null, 0, false);
                }
                VelocityTracker velocityTracker2 = arcBackViewHolder.velocityTracker;
                if (velocityTracker2 != null) {
                    velocityTracker2.addMovement(motionEvent);
                }
                Log.e("DEV", "WeSwipeHelper.onInterceptTouchEvent" + arcBackViewHolder.selected);
                // Same rule as the type 0 branch: the gesture is intercepted once a holder is
                // selected.
                return arcBackViewHolder.selected != null;
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        switch (this.type) {
            case 0:
                // When a child asks not to be intercepted, both modes drop the current selection;
                // a false request is ignored.
                if (z) {
                    ((ItemTouchHelper) this.helper).select(null, 0);
                    return;
                }
                return;
            default:
                if (z) {
                    ((ScrollState) this.helper).select(null, 0, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                ItemTouchHelper itemTouchHelper = (ItemTouchHelper) this.helper;
                // The detector and the velocity tracker see the event before the early return, so
                // they receive every event even when no pointer is active.
                ItemScrollRunnable scroller = itemTouchHelper.scrollRunnable;
                ((GestureDetector) itemTouchHelper.gestureDetector.detector).onTouchEvent(motionEvent);
                VelocityTracker velocityTracker3 = itemTouchHelper.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.addMovement(motionEvent);
                }
                if (itemTouchHelper.activePointerId == -1) {
                    return;
                }
                int actionMasked2 = motionEvent.getActionMasked();
                int pointerIndex2 = motionEvent.findPointerIndex(itemTouchHelper.activePointerId);
                if (pointerIndex2 >= 0) {
                    // checkSelect may select a holder on this event, so selected is read only
                    // after the call.
                    itemTouchHelper.checkSelect(actionMasked2, pointerIndex2, motionEvent);
                }
                RecyclerView.ViewHolder viewHolder = itemTouchHelper.selected;
                if (viewHolder == null) {
                    return;
                }
                if (actionMasked2 != 1) {
                    if (actionMasked2 == 2) {
                        if (pointerIndex2 >= 0) {
                            // On a move the delta is updated and moveIfNeeded runs; the scroller
                            // is removed from the queue and run directly, and the list is redrawn.
                            itemTouchHelper.updateDelta(itemTouchHelper.selectedFlags, pointerIndex2, motionEvent);
                            itemTouchHelper.moveIfNeeded(viewHolder);
                            itemTouchHelper.recyclerView.removeCallbacks(scroller);
                            scroller.run();
                            itemTouchHelper.recyclerView.invalidate();
                            return;
                        }
                        return;
                    } else if (actionMasked2 != 3) {
                        // Other actions, such as a second finger going down, leave the selection
                        // in place.
                        if (actionMasked2 != 6) {
                            return;
                        }
                        // If the lifted finger is the active one, tracking passes to another:
                        // lifting index 0 hands it to index 1, and lifting any other index hands
                        // it to index 0. With id 5 at index 0 and id 7 at index 1, lifting index 0
                        // makes id 7 active.
                        int actionIndex2 = motionEvent.getActionIndex();
                        if (motionEvent.getPointerId(actionIndex2) == itemTouchHelper.activePointerId) {
                            itemTouchHelper.activePointerId = motionEvent.getPointerId(actionIndex2 == 0 ? 1 : 0);
                            itemTouchHelper.updateDelta(itemTouchHelper.selectedFlags, actionIndex2, motionEvent);
                            return;
                        }
                        return;
                    } else {
                        // Cancel clears the recorded velocity and then falls through to the same
                        // release as up.
                        VelocityTracker velocityTracker4 = itemTouchHelper.velocityTracker;
                        if (velocityTracker4 != null) {
                            velocityTracker4.clear();
                        }
                    }
                }
                // Up and cancel both end here, releasing the selection and the pointer.
                itemTouchHelper.select(null, 0);
                itemTouchHelper.activePointerId = -1;
                return;
            default:
                ScrollState arcBackViewHolder = (ScrollState) this.helper;
                PostedRunnable swipeScroller = arcBackViewHolder.scrollRunnable;
                VelocityTracker velocityTracker = arcBackViewHolder.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                }
                // Nothing happens unless a pointer is tracked and canSwipe is true.
                if (arcBackViewHolder.activePointerId != -1 && arcBackViewHolder.canSwipe) {
                    int actionMasked = motionEvent.getActionMasked();
                    int pointerIndex = motionEvent.findPointerIndex(arcBackViewHolder.activePointerId);
                    if (pointerIndex >= 0) {
                        arcBackViewHolder.checkSelect(actionMasked, pointerIndex, motionEvent);
                    }
                    RecyclerView.ViewHolder holder = arcBackViewHolder.selected;
                    if (holder != null) {
                        if (actionMasked != 1) {
                            int i = 0;
                            if (actionMasked == 2) {
                                if (pointerIndex >= 0) {
                                    Math.abs(motionEvent.getX() - arcBackViewHolder.lastTouchX);
                                    // lastTouchX follows every move so the next move starts from
                                    // this one.
                                    arcBackViewHolder.lastTouchX = motionEvent.getX();
                                    arcBackViewHolder.updateDelta(arcBackViewHolder.selectedFlags, pointerIndex, motionEvent);
                                    arcBackViewHolder.moveIfNeeded(holder);
                                    arcBackViewHolder.recyclerView.removeCallbacks(swipeScroller);
                                    swipeScroller.run();
                                    arcBackViewHolder.recyclerView.invalidate();
                                    return;
                                }
                                return;
                            } else if (actionMasked != 3) {
                                if (actionMasked != 6) {
                                    return;
                                }
                                int actionIndex = motionEvent.getActionIndex();
                                if (motionEvent.getPointerId(actionIndex) == arcBackViewHolder.activePointerId) {
                                    if (actionIndex == 0) {
                                        i = 1;
                                    }
                                    arcBackViewHolder.activePointerId = motionEvent.getPointerId(i);
                                    arcBackViewHolder.updateDelta(arcBackViewHolder.selectedFlags, actionIndex, motionEvent);
                                    return;
                                }
                                return;
                            } else {
                                VelocityTracker velocityTracker2 = arcBackViewHolder.velocityTracker;
                                if (velocityTracker2 != null) {
                                    velocityTracker2.clear();
                                }
                            }
                        }
                        // A release with no animations running passes true only if the card has
                        // slid at least half the swipe width: a width of 240 gives a threshold of
                        // 120, so a translation of -150 passes true and -90 passes false.
                        if (arcBackViewHolder.runningAnimationCount() <= 0) {
                            // A holder that is not a SwipeableHolder has no card view, which
                            // always yields false.
                            View view = (holder instanceof SwipeableHolder ? ((SwipeableViewHolder) (SwipeableHolder) holder).cardView : null);
                            arcBackViewHolder.select(null, 0, view != null && Math.abs(view.getTranslationX()) >= ScrollState.getSwipeWidth(holder) / 2.0f);
                            arcBackViewHolder.activePointerId = -1;
                            return;
                        }
                        // While animations are still running, the release always passes false.
                        arcBackViewHolder.select(null, 0, false);
                        arcBackViewHolder.activePointerId = -1;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
