/*
 * Keeps a MaterialCalendar in step with the month RecyclerView this listener is attached to, using
 * the month adapter given to the constructor. While scrolling, onScrolled picks the first or last
 * visible position by direction and passes it to O〇80Oo0O's text and to oo0〇OO〇O8. When scrolling
 * stops and the calendar has a snap helper, onScrollStateChanged does the same for the snapped
 * view and then calls OO〇8.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;
import com.google.android.material.datepicker.Oo0;

public final class CalendarScrollListener extends RecyclerScrollListener {
    public final MaterialCalendar calendar;
    public final Oo0 adapter;

    public CalendarScrollListener(MaterialCalendar materialCalendar, Oo0 monthAdapter) {
        this.calendar = materialCalendar;
        this.adapter = monthAdapter;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        View findSnapView;
        int childAdapterPosition;
        MaterialCalendar materialCalendar = this.calendar;
        // newState 0 is RecyclerView.SCROLL_STATE_IDLE, so this branch runs only once scrolling
        // has stopped, not while dragging or settling.
        if (newState == 0) {
            CalendarSnapHelper calendarSnapHelper = materialCalendar.o0o8〇;
            if (calendarSnapHelper != null) {
                // Sync the header with the month the pager snapped to
                if ((findSnapView = calendarSnapHelper.findSnapView((LinearLayoutManager) materialCalendar.〇o〇0O〇0O.getLayoutManager())) != null && (childAdapterPosition = recyclerView.getChildAdapterPosition(findSnapView)) != -1) {
                    Oo0 monthAdapter = this.adapter;
                    materialCalendar.〇o0〇o0 = monthAdapter.O8〇oO8〇88(childAdapterPosition);
                    materialCalendar.O〇80Oo0O.setText(monthAdapter.O8〇oO8〇88(childAdapterPosition).〇O8());
                    materialCalendar.oo0〇OO〇O8(childAdapterPosition);
                }
                // Called whenever a snap helper exists, even when no snap view or position was
                // found.
                materialCalendar.OO〇8();
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int findFirstVisibleItemPosition;
        MaterialCalendar materialCalendar = this.calendar;
        // A negative dx reports the first visible item and any other dx the last; for example, dx
        // = 12 with items 3 and 4 on screen picks 4.
        if (dx < 0) {
            findFirstVisibleItemPosition = ((LinearLayoutManager) materialCalendar.〇o〇0O〇0O.getLayoutManager()).findFirstVisibleItemPosition();
        } else {
            findFirstVisibleItemPosition = ((LinearLayoutManager) materialCalendar.〇o〇0O〇0O.getLayoutManager()).findLastVisibleItemPosition();
        }
        CalendarSnapHelper calendarSnapHelper = materialCalendar.o0o8〇;
        Oo0 monthAdapter = this.adapter;
        // While scrolling, 〇o0〇o0 is set only when there is no snap helper; with one, it is set in
        // onScrollStateChanged once scrolling is idle.
        if (calendarSnapHelper == null) {
            materialCalendar.〇o0〇o0 = monthAdapter.O8〇oO8〇88(findFirstVisibleItemPosition);
        }
        materialCalendar.O〇80Oo0O.setText(monthAdapter.O8〇oO8〇88(findFirstVisibleItemPosition).〇O8());
        materialCalendar.oo0〇OO〇O8(findFirstVisibleItemPosition);
    }
}
