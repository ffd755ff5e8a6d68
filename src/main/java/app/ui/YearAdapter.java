/*
 * RecyclerView adapter listing the years of a MaterialCalendar, one inflated TextView per row. The
 * row count comes from the calendar's 〇O8.Oo0, and each row's year is a base year read from the
 * same object plus the row position. Binding sets the number, a content description that differs
 * for the current year, and picks the matching year style from the calendar's Oo0.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R$layout;
import com.google.android.material.R$string;
import com.google.android.material.datepicker.MaterialCalendar;

import java.util.Calendar;
import java.util.Locale;

/** Adapter that displays the years of the calendar. */
public final class YearAdapter extends RecyclerView.Adapter {

  public final MaterialCalendar calendar;

  public YearAdapter(MaterialCalendar calendar) {
    this.calendar = calendar;
  }

  @Override
  public final int getItemCount() {
    return calendar.〇O8.Oo0;
  }

  @NonNull
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    TextView textView =
        (TextView)
            LayoutInflater.from(viewGroup.getContext())
                .inflate(R$layout.mtrl_calendar_year, viewGroup, false);
    return new TextViewHolder(textView);
  }

  @Override
  public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    TextViewHolder textViewHolder = (TextViewHolder) viewHolder;

    // Position 0 shows the base year and position 5 the base plus five.
    int year = calendar.〇O8.O8〇oO8〇88.〇O8 + position;
    // Formatting with the default locale renders the digits in that locale's numerals.
    textViewHolder.textView.setText(String.format(Locale.getDefault(), "%d", year));

    TextView textView = textViewHolder.textView;

    Context context = textView.getContext();
    String yearDescription;
    // Today's year is re-read on every bind.
    if (Dispatcher.getTodayCalendar().get(Calendar.YEAR) == year) {
      yearDescription = String.format(context.getString(R$string.mtrl_picker_navigate_to_current_year_description), year);
    } else {
      yearDescription = String.format(context.getString(R$string.mtrl_picker_navigate_to_year_description), year);
    }

    textView.setContentDescription(yearDescription);
    ResultCallback styles = calendar.Oo0;
    Object style;
    // The current-year style is chosen by the same comparison as the description.
    if (Dispatcher.getTodayCalendar().get(Calendar.YEAR) == year) {
      style = styles.currentYearStyle;
    } else {
      style = styles.yearStyle;
    }
    throw null;
  }
}
