/*
 * Checks TimerUtils: a full date-time parses and formats as HH:mm, a time-only string fails to
 * parse, null formats as empty text, and refresh labels show only the time for now but month-day
 * and time for an older instant.
 */
package com.cmstopcloud.librarys.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class TimerUtilsTest {

    @Test
    public void formatsProgramTimesAndRefreshLabels() {
        assertEquals("08:05", TimerUtils.format(TimerUtils.toDate("2024-06-15 08:05:00")));
        assertNull(TimerUtils.toDate("08:05"));
        assertEquals("", TimerUtils.format(null));

        long now = System.currentTimeMillis();
        // The expected text is computed from the same now, so the check does not depend on the
        // clock.
        assertEquals("最后更新：" + new SimpleDateFormat("HH:mm").format(new Date(now)), TimerUtils.formatFreshDateTime(now));
        long old = new GregorianCalendar(2020, 0, 2, 3, 4).getTimeInMillis();
        assertEquals("最后更新：01-02 03:04", TimerUtils.formatFreshDateTime(old));
    }
}
