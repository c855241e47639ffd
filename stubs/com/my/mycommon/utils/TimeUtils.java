/** Stand-in for the in-house framework (com.my.mycommon): time constants and day/hour/week arithmetic on epoch milliseconds, local time zone. */
package com.my.mycommon.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    /** Seconds in a day (used as a Redis expiry). */
    public static final int DAY_SECONDS = 24 * 60 * 60;

    /** Milliseconds in a minute. */
    public static final long MIN = 60 * 1000L;

    private TimeUtils() {
    }

    /** Start (00:00:00.000) of the day that holds the given time, in ms. */
    public static long getBeginOfDay(long timeMs) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMs);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Start of the day of the given time ("today" when given now), in ms. */
    public static long getTodayBegin(long timeMs) {
        return getBeginOfDay(timeMs);
    }

    /** The day of the given time as yyyyMMdd. */
    public static String formatYMDTime(long timeMs) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(timeMs));
    }

    /** Start (xx:00:00.000) of the hour that holds the given time, in ms. */
    public static long getHourTime(long timeMs) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMs);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /** Whether both times fall in the same week (weeks start on Monday). */
    public static boolean isInSameWeek(long timeMs1, long timeMs2) {
        return getBeginOfWeek(timeMs1) == getBeginOfWeek(timeMs2);
    }

    private static long getBeginOfWeek(long timeMs) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getBeginOfDay(timeMs));
        // days since Monday: Monday 0 ... Sunday 6
        int sinceMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -sinceMonday);
        return cal.getTimeInMillis();
    }
}
