package app.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Timer;
import java.util.WeakHashMap;

/**
 * Runs one of several UI tasks chosen by type; target must be of the class that branch casts to,
 * or run throws ClassCastException. Any type outside 0 to 9 falls to the default branch.
 */
public final class DispatchRunnable2 implements Runnable {

    public final int type;

    public final Object target;

    public DispatchRunnable2(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        final int type = this.type;
        final Object target = this.target;
        switch (type) {
            case 0: {
                final NoSwipeViewPager noSwipeViewPager = (NoSwipeViewPager) target;
                noSwipeViewPager.pageIndex = noSwipeViewPager.getWidth();
                noSwipeViewPager.scrollStartIndex = noSwipeViewPager.getHeight();
                return;
            }
            case 1: {
                final TextInputLayout textInputLayout = (TextInputLayout) target;
                final View editText = textInputLayout.〇O8.〇O;
                editText.performClick();
                editText.jumpDrawablesToCurrentState();
                return;
            }
            case 2: {
                ((Toolbar) target).o8o0();
                return;
            }
            case 3: {
                // Change dispatch is paused while the menu is rebuilt, so listeners see one update
                // rather than one per cleared or added item. A menu that is not a MenuBuilder is
                // rebuilt without pausing.
                final ToolbarActionBar toolbarActionBar = (ToolbarActionBar) target;
                final Window.Callback windowCallback = toolbarActionBar.mWindowCallback;
                final Menu prepareMenu = toolbarActionBar.getMenu();
                final MenuBuilder menuBuilder = (prepareMenu instanceof MenuBuilder ? ((MenuBuilder) prepareMenu) : null);
                if (menuBuilder != null) {
                    menuBuilder.stopDispatchingItemsChanged();
                }
                try {
                    prepareMenu.clear();
                    // If either callback declines, the menu is cleared so no half-built menu
                    // remains. onPreparePanel is skipped when onCreatePanelMenu returns false.
                    if (!windowCallback.onCreatePanelMenu(0, prepareMenu) || !windowCallback.onPreparePanel(0, (View) null, prepareMenu)) {
                        prepareMenu.clear();
                    }
                } finally {
                    // Runs even when a callback throws, so dispatch is never left paused.
                    if (menuBuilder != null) {
                        menuBuilder.startDispatchingItemsChanged();
                    }
                }
                return;
            }
            case 4: {
                final SplitPageTask splitPageTask = (SplitPageTask) target;
                // The note is refreshed only while the activity is not finishing.
                if (!((MainActivity) splitPageTask.bitmap).isFinishing()) {
                    ((MainActivity) splitPageTask.bitmap).refreshNote();
                    return;
                }
                return;
            }
            case 5: {
                final NoteViewState noteViewState = (NoteViewState) target;
                final PopupWindow popupWindow = noteViewState.popupWindow;
                // A null or hidden popup is left as is.
                if (popupWindow != null && popupWindow.isShowing()) {
                    noteViewState.popupWindow.dismiss();
                    return;
                }
                return;
            }
            case 6: {
                final IndexedTimerTask indexedTimerTask = (IndexedTimerTask) target;
                // Called once per tick. A countdown of 0 still shows "0s"; only when it drops to
                // -1 is the timer stopped and the button restored. Starting at 60, the first tick
                // shows 59s and the 61st restores the button.
                final int countdown = ((CodeInputDialog) indexedTimerTask.dialog).countdown - 1;
                ((CodeInputDialog) indexedTimerTask.dialog).countdown = countdown;
                if (countdown >= 0) {
                    ((CodeInputDialog) indexedTimerTask.dialog).sendCodeButton.setText(((CodeInputDialog) indexedTimerTask.dialog).countdown + "s");
                    ((CodeInputDialog) indexedTimerTask.dialog).sendCodeButton.setTextColor(Color.parseColor("#858C96"));
                } else {
                    final Timer countdownTimer = ((CodeInputDialog) indexedTimerTask.dialog).countdownTimer;
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                        ((CodeInputDialog) indexedTimerTask.dialog).countdownTimer = null;
                    }
                    ((CodeInputDialog) indexedTimerTask.dialog).sendCodeButton.setText(((CodeInputDialog) indexedTimerTask.dialog).context.getString(R.string.remember_send));
                    ((CodeInputDialog) indexedTimerTask.dialog).sendCodeButton.setTextColor(Color.parseColor("#FF3782F3"));
                }
                return;
            }
            case 7: {
                ((InterpolatorHolder) target).setPosition(0);
                return;
            }
            case 8: {
                final ViewPager viewPager = (ViewPager) target;
                viewPager.setScrollState(0);
                viewPager.populate();
                return;
            }
            case 9: {
                // scrolls the list while the dragged item lies past its edges
                final ScrollState scrollState = (ScrollState) target;
                // With no dragged item the task returns without reposting, which ends the scroll
                // loop.
                if (scrollState.viewHolder == null) {
                    return;
                }
                final long currentTimeMillis = System.currentTimeMillis();
                // Long.MIN_VALUE means no scroll is under way, so the first frame of a scroll sees
                // elapsed 0.
                final long elapsed = scrollState.lastTime == Long.MIN_VALUE ? 0L : currentTimeMillis - scrollState.lastTime;
                final RecyclerView.LayoutManager layoutManager = scrollState.recyclerView.getLayoutManager();
                // One Rect is reused across frames.
                if (scrollState.decorRect == null) {
                    scrollState.decorRect = new Rect();
                }
                final int noScroll = 0;
                layoutManager.calculateItemDecorationsForChild(scrollState.viewHolder.itemView, scrollState.decorRect);
                int dragViewOffset;
                if (layoutManager.canScrollHorizontally()) {
                    // Left edge of the dragged view. With startX 10, dx -30, decoration left 0 and
                    // padding 8, left is -20 and leftOverflow -28.
                    final int left = (int) (scrollState.startX + scrollState.dx);
                    final int leftOverflow = left - scrollState.decorRect.left - scrollState.recyclerView.getPaddingLeft();
                    // Only the edge in the drag direction is checked: a leftward drag tests the
                    // left edge, a rightward drag the right edge.
                    if (scrollState.dx < 0.0f && leftOverflow < 0) {
                        dragViewOffset = leftOverflow;
                    } else if (scrollState.dx > 0.0f) {
                        // Positive when the right edge plus decoration passes the width less the
                        // right padding.
                        final int rightOverflow = left + scrollState.viewHolder.itemView.getWidth() + scrollState.decorRect.right - (scrollState.recyclerView.getWidth() - scrollState.recyclerView.getPaddingRight());
                        dragViewOffset = 0;
                        if (rightOverflow > 0) {
                            dragViewOffset = rightOverflow;
                        }
                    } else {
                        dragViewOffset = 0;
                    }
                } else {
                    dragViewOffset = 0;
                }
                int dragViewOffset2;
                if (layoutManager.canScrollVertically()) {
                    final int top = (int) (scrollState.startY + scrollState.dy);
                    final int topOverflow = top - scrollState.decorRect.top - scrollState.recyclerView.getPaddingTop();
                    if (scrollState.dy < 0.0f && topOverflow < 0) {
                        dragViewOffset2 = topOverflow;
                    } else {
                        dragViewOffset2 = noScroll;
                        if (scrollState.dy > 0.0f) {
                            final int bottomOverflow = top + scrollState.viewHolder.itemView.getHeight() + scrollState.decorRect.bottom - (scrollState.recyclerView.getHeight() - scrollState.recyclerView.getPaddingBottom());
                            if (bottomOverflow > 0) {
                                dragViewOffset2 = bottomOverflow;
                            }
                        }
                    }
                } else {
                    dragViewOffset2 = 0;
                }
                int dragViewOffset3 = dragViewOffset;
                if (dragViewOffset != 0) {
                    final int width = scrollState.viewHolder.itemView.getWidth();
                    scrollState.recyclerView.getWidth();
                    // The raw overflow goes to the helper, whose result is this frame's scroll and
                    // may be 0.
                    dragViewOffset3 = scrollState.helper.computeDragScroll(scrollState.recyclerView, width, dragViewOffset, elapsed);
                }
                int dragViewOffset4 = dragViewOffset2;
                if (dragViewOffset2 != 0) {
                    final int height = scrollState.viewHolder.itemView.getHeight();
                    scrollState.recyclerView.getHeight();
                    dragViewOffset4 = scrollState.helper.computeDragScroll(scrollState.recyclerView, height, dragViewOffset2, elapsed);
                }
                if (dragViewOffset3 != 0 || dragViewOffset4 != 0) {
                    // Set only on the first scrolling frame, so elapsed keeps growing over
                    // consecutive frames.
                    if (scrollState.lastTime == Long.MIN_VALUE) {
                        scrollState.lastTime = currentTimeMillis;
                    }
                    scrollState.recyclerView.scrollBy(dragViewOffset3, dragViewOffset4);
                    if (scrollState.viewHolder != null) {
                        scrollState.updateViewHolder(scrollState.viewHolder);
                    }
                    // Any queued scrollRunnable is removed and this task is posted for the next
                    // animation frame, so scrolling continues while either offset is non-zero.
                    scrollState.recyclerView.removeCallbacks(scrollState.scrollRunnable);
                    final View view = scrollState.recyclerView;
                    final WeakHashMap viewMap = ViewCompatHelper2.viewMap;
                    view.postOnAnimation(this);
                    return;
                }
                // No scroll this frame: the next drag starts again with elapsed 0.
                scrollState.lastTime = Long.MIN_VALUE;
                return;
            }
            default: {
                final BackgroundTaskRunner backgroundTaskRunner = (BackgroundTaskRunner) target;
                // The connection is closed before the future is cancelled; cancel(true) also
                // interrupts a running task. Exceptions are swallowed so run never throws here.
                try {
                    if (backgroundTaskRunner.task != null && backgroundTaskRunner.task.connection != null) {
                        backgroundTaskRunner.task.connection.disconnect();
                    }
                    if (backgroundTaskRunner.future != null) {
                        backgroundTaskRunner.future.cancel(true);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }
}
