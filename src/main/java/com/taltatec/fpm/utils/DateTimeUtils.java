package com.taltatec.fpm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server writes them: "yyyy-MM-dd HH:mm:ss", the query forms "yyyy-MM-dd HH:mm".
 */
public class DateTimeUtils {
    private static final String LONG = "yyyy-MM-dd HH:mm:ss";
    private static final String QUERY = "yyyy-MM-dd HH:mm";

    public static String getDateTime(Date date, String pattern) {
        // A new formatter per call, since SimpleDateFormat is not safe to share between threads.
        // Parsing uses the default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String dateToStrLong(Date date) {
        return getDateTime(date, LONG);
    }

    public static Date strToDateLong(String text) {
        try {
            return new SimpleDateFormat(LONG, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // Tries the long form again, then "yyyy-MM-dd HH:mm", then the date alone. Returns
            // null when none of them fits.
            return parse(text);
        }
    }

    /** The date part ("yyyy-MM-dd") of a date and time. */
    public static String getDatePart(String dateTime) {
        if (dateTime == null) return "";
        int space = dateTime.indexOf(' ');
        return space < 0 ? dateTime : dateTime.substring(0, space);
    }

    /** The time the given minutes before the query time ("yyyy-MM-dd HH:mm"). */
    public static String getPreTime(String time, String minutes) {
        Date date = parse(time);
        // An unreadable time counts from now.
        if (date == null) date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Unreadable minutes count as 0. Example: "08:10" with "15" gives "07:55", and crossing
        // midnight moves the date back.
        calendar.add(Calendar.MINUTE, -ConvertUtils.strToInt(minutes));
        return getDateTime(calendar.getTime(), QUERY);
    }

    /** Whole days from the first date to the second (negative when the first is later). */
    public static long getDays(String from, String to) {
        Date a = parse(from);
        Date b = parse(to);
        if (a == null || b == null) return 0;
        // Whole 24-hour spans, cut toward zero: 36 hours gives 1, minus 36 hours gives -1. A day
        // shortened by a clock change counts as 0.
        return (b.getTime() - a.getTime()) / (24L * 3600 * 1000);
    }

    public static Date getNextYear(Date date, int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // From 29 February, a year that is not a leap year lands on the 28th.
        calendar.add(Calendar.YEAR, years);
        return calendar.getTime();
    }

    private static Date parse(String text) {
        if (text == null) return null;
        // Longest form first: parsing ignores trailing text, so a shorter form would silently drop
        // the time.
        for (String pattern : new String[]{LONG, QUERY, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
