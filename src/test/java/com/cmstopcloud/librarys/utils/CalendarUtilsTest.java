/*
 * Checks that getDayOfStartEndTimeStamp gives, in epoch seconds and the default time zone, the
 * first and last second of the given calendar's day, whatever its time of day.
 */
package com.cmstopcloud.librarys.utils;

import static org.junit.Assert.assertArrayEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarUtilsTest {

    @Test
    public void dayBoundsAreTheDaysFirstAndLastSecond() {
        // Month 5 is June, as GregorianCalendar months count from 0.
        long[] bounds = CalendarUtils.getDayOfStartEndTimeStamp(new GregorianCalendar(2024, 5, 15, 13, 45, 12));
        assertArrayEquals(new long[]{new GregorianCalendar(2024, 5, 15).getTimeInMillis() / 1000,
                new GregorianCalendar(2024, 5, 15, 23, 59, 59).getTimeInMillis() / 1000}, bounds);
    }
}
