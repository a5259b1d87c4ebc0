package com.drabetro.cloud.entities;

import android.content.Context;

import com.cmstopcloud.librarys.utils.CalendarUtils;

import java.util.Calendar;

/**
 * One day of a program list: its first and last second (epoch seconds).
 */
public class TvBroadcastDateEntity {
    private long startTime;
    private long endTime;

    public TvBroadcastDateEntity(Context context, Calendar calendar) {
        // Index 0 is the day's start and index 1 its end, both in epoch seconds; the calendar
        // picks the day.
        long[] day = CalendarUtils.getDayOfStartEndTimeStamp(calendar);
        startTime = day[0];
        endTime = day[1];
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
