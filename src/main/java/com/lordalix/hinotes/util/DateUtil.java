/*
 * Formats dates and durations for display. format applies any pattern to a date object and returns
 * an empty string on failure. formatMillis2Second turns milliseconds into an hours:minutes:seconds
 * string. formatNoteDate labels a timestamp relative to the current calendar day using localized
 * strings from application resources.
 */
package com.lordalix.hinotes.util;

import app.ui.Utils;

import com.lordalix.hinotes.MyApplication;
import com.lordalix.hinotes.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * Returns "" rather than throwing when the pattern is invalid or date is neither a Date nor a
     * Number, the two kinds SimpleDateFormat.format accepts.
     */
    public static String format(String format, Object date) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
            return dateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Example: 4,530,000 ms is 4530 s, giving hours 1, minutes 15, seconds 30 and the result
     * "1:15:30"; hours have no padding and no upper limit.
     */
    public static String formatMillis2Second(long currentPosition) {
        StringBuilder sb = new StringBuilder();
        long hours = 0;
        long minutes = 0;
        long seconds = 0;
        // Integer division drops any leftover milliseconds.
        seconds = currentPosition / 1000;
        hours = seconds / 3600;
        minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;
        if (minutes < 10) {
            sb.append(Utils.concatLong("0", minutes));
        } else {
            sb.append(String.valueOf(minutes));
        }
        String temp = ":";
        sb.append(temp);
        if (seconds < 10) {
            sb.append(Utils.concatLong("0", seconds));
        } else {
            sb.append(String.valueOf(seconds));
        }
        return String.valueOf(hours) + ":" + sb.toString();
    }


    /**
     * Returns a label with the time HH:mm for the current day and the two days before it, the date
     * as yyyy/MM/dd for anything older, and "" on a parse failure.
     */
    public static String formatNoteDate(long discoveryCreateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date(discoveryCreateTime);
            // Formatting and parsing back with yyyy-MM-dd cuts both times to local midnight, so
            // diff counts calendar days, not 24-hour spans.
            now = sdf.parse(sdf.format(now));
            Date dateNow = sdf.parse(sdf.format(new Date()));
            // Example: a note made yesterday at 23:50, viewed today at 00:10, gives midnights one
            // day apart, so diff is 1 and the yesterday label is used.
            long diff = (dateNow.getTime() - now.getTime()) / (1000 * 60 * 60 * 24);
            // Timestamps in the future give a negative diff and therefore also get the today
            // label.
            if (diff < 1) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                return MyApplication.getInstance().getResources().getString(R.string.today) + " " + df.format(new Date(discoveryCreateTime));// 时间戳转换成时间
            } else if (diff == 1) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                return MyApplication.getInstance().getResources().getString(R.string.yesterday) + " " + df.format(new Date(discoveryCreateTime));// 时间戳转换成时间
            } else if (diff == 2) {
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                return MyApplication.getInstance().getResources().getString(R.string.the_day_before_yesterday) + " " + df.format(new Date(discoveryCreateTime));// 时间戳转换成时间
            } else {
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd");
                return df.format(new Date(discoveryCreateTime));// 时间戳转换成时间
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
