/*
 * Wraps one MaterialCalendar reference, fixed at construction, in a holder object.
 */
package app.ui;

import com.google.android.material.datepicker.MaterialCalendar;

public final class CalendarHolder {
    public final MaterialCalendar calendar;

    public CalendarHolder(final MaterialCalendar view) {
        super();
        calendar = view;
    }
}
