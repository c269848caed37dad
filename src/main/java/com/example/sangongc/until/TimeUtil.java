package com.example.sangongc.until;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Tells where a date string such as "2024-05-01 13:45:00" lies relative to the current date.
 * Only the leading "yyyy-MM-dd" is read, so longer strings (with a time) and bare dates both work.
 * Null, short or unparseable input gives false; no exception is thrown.
 */
public class TimeUtil {

    private TimeUtil() {
    }

    /** True if the date is the current day (device time zone). */
    public static boolean isToday(String time) {
        Calendar day = parseDay(time);
        return day != null && sameDay(day, Calendar.getInstance());
    }

    /** True if the date is the day before the current day. */
    public static boolean isYesterday(String time) {
        Calendar day = parseDay(time);
        if (day == null) {
            return false;
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return sameDay(day, yesterday);
    }

    /** True if the date lies in the current year. */
    public static boolean isNowYear(String time) {
        Calendar day = parseDay(time);
        return day != null && day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Parses the leading "yyyy-MM-dd" strictly; returns null if that is not possible. */
    private static Calendar parseDay(String time) {
        if (time == null) {
            return null;
        }
        String s = time.trim();
        if (s.length() < 10) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date date = format.parse(s.substring(0, 10), pos);
        if (date == null || pos.getIndex() != 10) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }
}
