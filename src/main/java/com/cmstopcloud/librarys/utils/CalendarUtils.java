package com.cmstopcloud.librarys.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {

    /**
     * "HH:mm - HH:mm" in local time for two times given in seconds.
     */
    public static String getStartEndTimeStr(long startSeconds, long endSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Inputs are seconds and Date takes milliseconds, e.g. 3600 becomes 3600000.
        return format.format(new Date(startSeconds * 1000)) + " - " + format.format(new Date(endSeconds * 1000));
    }

    /**
     * Seconds of the calendar day's first (00:00:00) and last (23:59:59) second.
     */
    public static long[] getDayOfStartEndTimeStamp(Calendar calendar) {
        // Works on a clone, so the caller's calendar keeps its time.
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis() / 1000;
        // Stepping to the next midnight and taking one second off stays right on 23- or 25-hour
        // days around clock changes.
        day.add(Calendar.DAY_OF_MONTH, 1);
        return new long[]{start, day.getTimeInMillis() / 1000 - 1};
    }
}
