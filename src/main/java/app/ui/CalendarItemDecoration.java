/*
 * Draws decorations for a calendar year grid held by a MaterialCalendar.
 */
package app.ui;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarItemDecoration extends BaseItemDecoration {
    public final MaterialCalendar calendar;

    public CalendarItemDecoration(MaterialCalendar calendar) {
        this.calendar = calendar;
        CalendarUtils.getCalendar(null);
        CalendarUtils.getCalendar(null);
    }

    /**
     * Draws only when the RecyclerView has a YearAdapter and a GridLayoutManager. Both casts below
     * rely on these checks.
     */
    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView, ViewState viewState) {
        // If either check fails, the method returns without drawing, for example while another
        // adapter or a linear layout is attached.
        if (!(recyclerView.getAdapter() instanceof YearAdapter)) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }
        YearAdapter adapter = (YearAdapter) recyclerView.getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        this.calendar.getClass();
        throw null;
    }
}
