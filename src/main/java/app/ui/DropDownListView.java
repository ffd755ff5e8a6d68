/*
 * A list for drop-down popups that can claim focus, draws its selector under a row pressed by a
 * drag, follows hover on API 26 and later, and measures its height up to a limit. handlePressEvent
 * drives drag selection: it tracks the row under one pointer in pressedPosition, fills
 * selectorBounds for dispatchDraw, and feeds handled events to an EdgeScrollListener. A hover exit
 * posts clearTask, and until a touch or detach clears it, drawableStateChanged does nothing.
 * setSelector wraps the drawable and records its padding for use in selectorBounds.
 */
package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.appcompat.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

public class DropDownListView extends ListView {

    /**
     * Area of the row pressed by a drag, widened by the selector padding; dispatchDraw paints the
     * selector here when it is not empty.
     */
    public final Rect selectorBounds = new Rect();
    public EdgeScrollListener touchHandler;
    /**
     * Adapter position of the row last pressed, or -1 when the touch point hit no row.
     */
    public int pressedPosition;
    public DelayedAction2 clearTask;
    public boolean pressed;

    public SelectorDrawableWrapper selectorWrapper;
    /**
     * When true, the focus queries below report true whatever the real focus state is.
     */
    public final boolean forceFocus;

    public boolean listSelectionHidden;

    public int selectorPadLeft = 0;
    public int selectorPadTop = 0;
    public int selectorPadRight = 0;
    public int selectorPadBottom = 0;

    public DropDownListView(Context context, boolean hijackFocus) {
        super(context, null, R.attr.dropDownListViewStyle);
        forceFocus = hijackFocus;
        setCacheColorHint(0);
    }

    @Override // android.widget.AbsListView
    public final boolean isInTouchMode() {
        // With forced focus and hidden selection, reporting touch mode keeps the list from showing
        // a keyboard-style selection.
        return (forceFocus && listSelectionHidden) || super.isInTouchMode();
    }

    @Override // android.view.View
    public final boolean hasWindowFocus() {
        return forceFocus || super.hasWindowFocus();
    }

    @Override // android.view.View
    public final boolean isFocused() {
        return forceFocus || super.isFocused();
    }

    @Override // android.view.View
    public final boolean hasFocus() {
        return forceFocus || super.hasFocus();
    }

    @Override // android.widget.ListView, android.view.View
    public boolean onHoverEvent(MotionEvent motionEvent) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 26, hover gets only the default handling.
        if (sdkInt < 26) {
            return super.onHoverEvent(motionEvent);
        }
        int actionMasked = motionEvent.getActionMasked();
        // Action 10 is hover exit; clearTask is posted once and stays set until a touch or detach
        // clears it, and while set, drawableStateChanged is skipped.
        if (actionMasked == 10 && clearTask == null) {
            DelayedAction2 runnable = new DelayedAction2(this, 22);
            clearTask = runnable;
            post(runnable);
        }
        boolean onHoverEvent = super.onHoverEvent(motionEvent);
        // Hover enter (9) or move (7) selects the enabled row under the pointer unless it is
        // already selected; any other hover action clears the selection.
        if (actionMasked == 9 || actionMasked == 7) {
            int pointToPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
            if (!(pointToPosition == -1 || pointToPosition == getSelectedItemPosition())) {
                View childAt = getChildAt(pointToPosition - getFirstVisiblePosition());
                if (childAt.isEnabled()) {
                    requestFocus();
                    // On API 30 and later, the selection is set through reflected ListView methods
                    // when they were found; failures are printed, and the hover still returns
                    // normally.
                    if (sdkInt >= 30 && ListViewReflection.available) {
                        try {
                            ListViewReflection.positionSelectorMethod.invoke(this, Integer.valueOf(pointToPosition), childAt, Boolean.FALSE, -1, -1);
                            ListViewReflection.selectPositionMethod.invoke(this, Integer.valueOf(pointToPosition));
                            ListViewReflection.nextSelectPositionMethod.invoke(this, Integer.valueOf(pointToPosition));
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    } else {
                        setSelectionFromTop(pointToPosition, childAt.getTop() - getTop());
                    }
                }
                Drawable selector = getSelector();
                // The selector takes the list's drawable state only while a drag press is active.
                if (selector != null && pressed && isPressed()) {
                    selector.setState(getDrawableState());
                }
            }
        } else {
            setSelection(-1);
        }
        return onHoverEvent;
    }

    @Override // android.widget.AbsListView, android.widget.ListView
    public final void dispatchDraw(Canvas canvas) {
        Rect rect = selectorBounds;
        // Drawing before super puts the selector under the rows; an empty rect skips it.
        if (!rect.isEmpty()) {
            Drawable selector = getSelector();
            if (selector != null) {
                selector.setBounds(rect);
                selector.draw(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override // android.widget.AbsListView, android.widget.ListView, android.view.View
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is down; the row under it becomes pressedPosition, so a later drag knows which
        // row to unpress.
        if (motionEvent.getAction() == 0) {
            pressedPosition = pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY());
        }
        // Any touch cancels a pending hover-exit task and clears the field on the task's target,
        // which lets drawableStateChanged run again.
        DelayedAction2 runnable = clearTask;
        if (runnable != null) {
            DropDownListView target = (DropDownListView) runnable.target;
            target.clearTask = null;
            target.removeCallbacks(runnable);
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void drawableStateChanged() {
        // While a hover-exit task is pending, drawable state updates are skipped entirely.
        if (clearTask == null) {
            super.drawableStateChanged();
            SelectorDrawableWrapper selectorWrapper2 = selectorWrapper;
            if (selectorWrapper2 != null) {
                selectorWrapper2.enabled = true;
            }
            Drawable selector = getSelector();
            if (selector != null && pressed && isPressed()) {
                selector.setState(getDrawableState());
            }
        }
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Clearing the field on detach lets drawableStateChanged run again after the view is
        // reattached.
        clearTask = null;
        super.onDetachedFromWindow();
    }

    /**
     * Sums the list padding, each row's measured height and a divider between rows, and returns
     * maxHeight as soon as the total reaches it. Example: padding of 4 and 4, rows of 40 and a 1
     * px divider give 8, 48, 89 and then 130 on the third row, so with a maxHeight of 100 it
     * returns 100. With no adapter, only the padding is returned.
     */
    public final int measureHeightLimit(int widthMeasureSpec, int maxHeight) {
        int listPaddingTop = getListPaddingTop();
        int listPaddingBottom = getListPaddingBottom();
        int dividerHeight = getDividerHeight();
        Drawable divider = getDivider();
        Adapter adapter = getAdapter();
        if (adapter == null) {
            return listPaddingTop + listPaddingBottom;
        }
        int height = listPaddingTop + listPaddingBottom;
        // A divider counts only when it has a drawable and a positive height.
        if (dividerHeight <= 0 || divider == null) {
            dividerHeight = 0;
        }
        int count = adapter.getCount();
        int lastViewType = 0;
        View view = null;
        for (int position = 0; position < count; position++) {
            int itemViewType = adapter.getItemViewType(position);
            // A view is reused as convertView only while consecutive rows share a view type; a new
            // type starts from null.
            if (itemViewType != lastViewType) {
                lastViewType = itemViewType;
                view = null;
            }
            View child = adapter.getView(position, view, this);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = generateDefaultLayoutParams();
                child.setLayoutParams(layoutParams);
            }
            int childHeight = layoutParams.height;
            // A positive layout height is measured exactly; match-parent or wrap-content heights
            // are measured unconstrained.
            child.measure(widthMeasureSpec, childHeight > 0 ? View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Marks the child for a fresh layout, since it may be passed back as the next row's
            // convertView.
            child.forceLayout();
            if (position > 0) {
                height += dividerHeight;
            }
            height += child.getMeasuredHeight();
            if (height >= maxHeight) {
                return maxHeight;
            }
            view = child;
        }
        return height;
    }

    public void setListSelectionHidden(boolean hidden) {
        listSelectionHidden = hidden;
    }

    @Override // android.widget.AbsListView
    public void setSelector(Drawable drawable) {
        SelectorDrawableWrapper wrapper2 = null;
        if (drawable != null) {
            SelectorDrawableWrapper wrapper = new SelectorDrawableWrapper();
            Drawable drawable2 = wrapper.wrapped;
            if (drawable2 != null) {
                drawable2.setCallback(null);
            }
            wrapper.wrapped = drawable;
            if (drawable != null) {
                drawable.setCallback(wrapper);
            }
            wrapper.enabled = true;
            wrapper2 = wrapper;
        }
        selectorWrapper = wrapper2;
        super.setSelector(wrapper2);
        Rect rect = new Rect();
        if (drawable != null) {
            drawable.getPadding(rect);
        }
        selectorPadLeft = rect.left;
        selectorPadTop = rect.top;
        selectorPadRight = rect.right;
        selectorPadBottom = rect.bottom;
    }

    /**
     * Handles a drag by the pointer with id pointerId: a move or up over a row presses that row
     * and places the selector, and an up also clicks it. Returns false for cancel, for an up off
     * every row and when the pointer is missing; other actions, such as down, return true. A true
     * result routes the event to the EdgeScrollListener, and false stops its scrolling.
     */
    public final boolean handlePressEvent(MotionEvent motionEvent, int pointerId) {
        int actionMasked = motionEvent.getActionMasked();
        boolean handled;
        boolean clearPressed = false;
        if (actionMasked == 1 || actionMasked == 2) {
            // up ends the gesture, move keeps it going
            handled = actionMasked == 2;
            int findPointerIndex = motionEvent.findPointerIndex(pointerId);
            // A missing pointer index means this pointer is not in the event, so the drag is
            // treated as ended.
            if (findPointerIndex < 0) {
                handled = false;
            } else {
                int x = (int) motionEvent.getX(findPointerIndex);
                int y = (int) motionEvent.getY(findPointerIndex);
                int pointToPosition = pointToPosition(x, y);
                if (pointToPosition == -1) {
                    // Off the rows, a move still counts as handled for edge scrolling, but the
                    // pressed state is cleared below.
                    clearPressed = true;
                } else {
                    View childAt = getChildAt(pointToPosition - getFirstVisiblePosition());
                    float touchX = (float) x;
                    float touchY = (float) y;
                    pressed = true;
                    int sdkInt = Build.VERSION.SDK_INT;
                    DrawableHotspotHelper.setHotspot(this, touchX, touchY);
                    if (!isPressed()) {
                        setPressed(true);
                    }
                    layoutChildren();
                    int previousPosition = pressedPosition;
                    if (previousPosition != -1) {
                        View previousChild = getChildAt(previousPosition - getFirstVisiblePosition());
                        if (previousChild != null && previousChild != childAt && previousChild.isPressed()) {
                            previousChild.setPressed(false);
                        }
                    }
                    pressedPosition = pointToPosition;
                    DrawableHotspotHelper.setHotspot(childAt, touchX - ((float) childAt.getLeft()), touchY - ((float) childAt.getTop()));
                    if (!childAt.isPressed()) {
                        childAt.setPressed(true);
                    }
                    Drawable selector = getSelector();
                    boolean hasSelector = selector != null && pointToPosition != -1;
                    // The selector is hidden while its bounds move and is shown again below,
                    // centred on the row, only if the list is visible.
                    if (hasSelector) {
                        selector.setVisible(false, false);
                    }
                    Rect rect = selectorBounds;
                    // Example: a row at left 0, top 40, right 200, bottom 80 with 2 px selector
                    // padding on each side gives bounds of -2, 38, 202, 82.
                    rect.set(childAt.getLeft(), childAt.getTop(), childAt.getRight(), childAt.getBottom());
                    rect.left -= selectorPadLeft;
                    rect.top -= selectorPadTop;
                    rect.right += selectorPadRight;
                    rect.bottom += selectorPadBottom;
                    boolean childSelectionEnabled;
                    // Keeps the ListView flag for whether the selected child is enabled in step
                    // with the pressed row: API 33 exposes it directly, and older levels use a
                    // reflected field that may be absent.
                    if (sdkInt >= 33) {
                        childSelectionEnabled = ListViewApi33.isChildSelectionEnabled(this);
                    } else {
                        Field field = ListViewFields.selectedChildViewEnabled;
                        childSelectionEnabled = false;
                        if (field != null) {
                            try {
                                childSelectionEnabled = field.getBoolean(this);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (childAt.isEnabled() != childSelectionEnabled) {
                        boolean newValue = !childSelectionEnabled;
                        if (Build.VERSION.SDK_INT >= 33) {
                            ListViewApi33.setChildSelectionEnabled(this, newValue);
                        } else {
                            Field field2 = ListViewFields.selectedChildViewEnabled;
                            if (field2 != null) {
                                try {
                                    field2.set(this, Boolean.valueOf(newValue));
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (pointToPosition != -1) {
                            refreshDrawableState();
                        }
                    }
                    if (hasSelector) {
                        float exactCenterX = rect.exactCenterX();
                        float exactCenterY = rect.exactCenterY();
                        selector.setVisible(getVisibility() == 0, false);
                        selector.setHotspot(exactCenterX, exactCenterY);
                    }
                    Drawable selector2 = getSelector();
                    if (!(selector2 == null || pointToPosition == -1)) {
                        selector2.setHotspot(touchX, touchY);
                    }
                    SelectorDrawableWrapper wrapper = selectorWrapper;
                    if (wrapper != null) {
                        // Disabled here and set back to true in drawableStateChanged and
                        // setSelector.
                        wrapper.enabled = false;
                    }
                    refreshDrawableState();
                    // Only up (1) clicks; move (2) just tracks the press.
                    if (actionMasked == 1) {
                        performItemClick(childAt, pointToPosition, getItemIdAtPosition(pointToPosition));
                    }
                    handled = true;
                }
            }
        } else {
            // Cancel (3) ends the drag; any other action, such as down, keeps it going.
            handled = actionMasked != 3;
        }
        // Clears the pressed state of the list and of the last pressed row when the drag ends or
        // leaves the rows.
        if (!handled || clearPressed) {
            pressed = false;
            setPressed(false);
            drawableStateChanged();
            View childAt2 = getChildAt(pressedPosition - getFirstVisiblePosition());
            if (childAt2 != null) {
                childAt2.setPressed(false);
            }
        }
        if (handled) {
            if (touchHandler == null) {
                touchHandler = new EdgeScrollListener(this);
            }
            EdgeScrollListener listener = touchHandler;
            listener.enabled = true;
            listener.onTouch(this, motionEvent);
        } else {
            EdgeScrollListener listener2 = touchHandler;
            if (listener2 != null) {
                if (listener2.enabled) {
                    listener2.stopScrolling();
                }
                listener2.enabled = false;
            }
        }
        return handled;
    }
}
