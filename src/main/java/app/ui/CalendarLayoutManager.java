/*
 * Lays out a MaterialCalendar's pages in a linear list and asks for extra layout space before and
 * after the visible area. The extra space equals one size of a view held by the calendar: its
 * width when orientation is 0 and its height otherwise. Smooth scrolls go through a
 * CalendarSmoothScroller aimed at the requested position.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

/**
 * Layout manager for the calendar that lays out one extra page worth of space on each side.
 */
public final class CalendarLayoutManager extends LinearLayoutManager {

    /**
     * MaterialCalendar
     */
    public final MaterialCalendar calendar;
    /**
     * Selects width (0) or height (anything else) for the extra space; kept apart from the layout
     * direction given to the super constructor.
     */
    public final int orientation;

    /**
     * i is the list orientation passed to LinearLayoutManager, with layout order not reversed; i2
     * is stored as orientation.
     */
    public CalendarLayoutManager(MaterialCalendar materialCalendar, int i, int i2) {
        super(i, false);
        this.calendar = materialCalendar;
        this.orientation = i2;
    }

    @Override
    public final void calculateExtraLayoutSpace(ViewState viewState, int[] iArr) {
        // With a 360 px wide view, 360 px of extra space are laid out on each side.
        if (orientation == 0) {
            iArr[0] = calendar.〇o〇0O〇0O.getWidth();
            iArr[1] = calendar.〇o〇0O〇0O.getWidth();
        } else {
            iArr[0] = calendar.〇o〇0O〇0O.getHeight();
            iArr[1] = calendar.〇o〇0O〇0O.getHeight();
        }
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, ViewState viewState, int i) {
        androidx.recyclerview.widget.oo0u3007OOu3007O8 smoothScroller = new CalendarSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(i);
        startSmoothScroll(smoothScroller);
    }
}
