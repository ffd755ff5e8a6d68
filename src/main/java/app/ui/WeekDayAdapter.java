/*
 * Supplies one day-of-week header cell per weekday, rotated so that the first column is the given
 * day or the calendar's own first day of week. Positions map to Calendar DAY_OF_WEEK values by
 * adding an offset and wrapping once. Each cell's visible text and its accessibility description
 * come from the display names of one shared calendar instance.
 */
package app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.material.R$layout;
import com.google.android.material.R$string;

import java.util.Calendar;
import java.util.Locale;

public final class WeekDayAdapter extends BaseAdapter {
    /**
     * Narrow names such as a single letter need API 26. Older versions fall back to short names.
     */
    public static final int DAY_STYLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Calendar.NARROW_FORMAT : Calendar.SHORT;

    public final Calendar calendar;
    public final int firstDayOfWeek;
    public final int maxDays;


    public WeekDayAdapter() {
        this.calendar = Dispatcher.getCalendar(null);
        // For a Gregorian calendar this is 7, which makes the grid one week wide.
        this.maxDays = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        this.firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    public WeekDayAdapter(int firstDayOfWeek) {
        this.calendar = Dispatcher.getCalendar(null);
        this.maxDays = calendar.getMaximum(Calendar.DAY_OF_WEEK);
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public int getCount() {
        return maxDays;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the last column return null.
        if (position >= maxDays) {
            return null;
        }
        // With first day 2 and 7 days, position 0 gives 2 and position 6 gives 8 - 7 = 1. One
        // subtraction is enough as long as the first day lies between 1 and maxDays.
        int item = position + firstDayOfWeek;
        return item > maxDays ? item - maxDays : item;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = (TextView) inflater.inflate(R$layout.mtrl_calendar_day_of_week, parent, false);
        }

        // The same wrap as getItem, repeated here so the cell can be built without boxing.
        final int column = position + firstDayOfWeek;
        int item = column > maxDays ? column - maxDays : column;
        return updateView(calendar, item, view, parent);
    }

    // updateView方法是根据提供的日历实例、星期几的索引、TextView视图和父容器来更新视图的内容。
    private TextView updateView(Calendar calendar, int dayOfWeek, TextView view, ViewGroup parent) {
        // This changes the adapter's own calendar, which serves as scratch state for every cell.
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        final Resources resources = view.getResources();
        final Configuration configuration = resources.getConfiguration();
        final Locale locale = configuration.locale;
        // The visible label uses the resources' configuration locale and the API-dependent style.
        String name = calendar.getDisplayName(Calendar.DAY_OF_WEEK, DAY_STYLE, locale);
        view.setText(name);

        Context context = parent.getContext();
        String format = context.getString(R$string.mtrl_picker_day_of_week_column_header);
        // The description uses the long name in the default locale, placed into the header format
        // string, so it can differ in locale from the label.
        name = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        view.setContentDescription(String.format(format, name));
        return view;
    }
}
