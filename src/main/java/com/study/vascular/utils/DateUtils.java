/*
 * Calendar and formatting helpers that use the default time zone.
 */
package com.study.vascular.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /**
     * 当天最后一毫秒
     */
    public static long getDayEndTime(long time) {
        // Keeps the date of time and moves the clock to 23:59:59.999, so any moment in a day
        // returns that day's last millisecond.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made per call because that class keeps mutable state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
