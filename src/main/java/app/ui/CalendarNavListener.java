/*
 * Click handler that moves a MaterialCalendar's list by one item from what is currently visible.
 * It reads the visible range from the calendar's LinearLayoutManager and picks the position one
 * step past that range in the chosen direction. It then sets the adapter's Oo0 field to 2 or 1 and
 * hands the adapter's O8〇oO8〇88 result for that position to the calendar.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarNavListener implements View.OnClickListener {

    public final int mode;
    public final MaterialCalendar calendar;
    public final com.google.android.material.datepicker.Oo0 adapter;

    public CalendarNavListener(MaterialCalendar calendar, com.google.android.material.datepicker.Oo0 adapter, int i) {
        this.mode = i;
        this.calendar = calendar;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int i = this.mode;
        int NotifyData;
        // mode 0 steps forward by one page, any other mode steps back by one
        if(i == 0) {
            MaterialCalendar calendar = this.calendar;
            // Example: if the first visible item is 5, the target is 6. Counting from the first
            // visible item keeps the step relative to what is on screen, even in the middle of a
            // scroll.
            NotifyData = ((LinearLayoutManager)calendar.〇o〇0O〇0O.getLayoutManager()).findFirstVisibleItemPosition() + 1;
            com.google.android.material.datepicker.Oo0 adapter = this.adapter;
            adapter.Oo0 = 2;
            calendar.〇o〇0O〇0O(adapter.O8〇oO8〇88(NotifyData));
        } else {
            MaterialCalendar calendar = this.calendar;
            // Example: if the last visible item is 5, the target is 4. Nothing clamps the position
            // here, so edge values reach O8〇oO8〇88 unchanged.
            NotifyData = ((LinearLayoutManager)calendar.〇o〇0O〇0O.getLayoutManager()).findLastVisibleItemPosition() - 1;
            com.google.android.material.datepicker.Oo0 adapter = this.adapter;
            adapter.Oo0 = 1;
            calendar.〇o〇0O〇0O(adapter.O8〇oO8〇88(NotifyData));
        }
    }
}
