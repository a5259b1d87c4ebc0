package com.cmstopcloud.librarys.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimerUtils {

    /**
     * "HH:mm" of date, "" for null.
     */
    public static String format(Date date) {
        // A new formatter on every call, since SimpleDateFormat instances are not thread-safe.
        return date == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss"; null when text is null or does not match.
     */
    public static Date toDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Parsing is lenient by default, so an out-of-range field such as month 13 rolls over
            // instead of returning null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Last-updated label: "最后更新：HH:mm" for today, "最后更新：MM-dd HH:mm" for other days.
     */
    public static String formatFreshDateTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        // Year and day of year must both match; day of year alone would call the same date a year
        // ago today.
        boolean today = now.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR);
        String pattern = today ? "HH:mm" : "MM-dd HH:mm";
        return "最后更新：" + new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }
}
