/*
 * Formats and parses date strings with SimpleDateFormat instances cached per thread and per
 * pattern, all pinned to Asia/Shanghai time and the Chinese locale. The parsing helpers turn
 * failures into null or 0 instead of throwing. diffTime builds on them to give the gap between two
 * strings in a chosen unit.
 */
package com.veldafen.guardcloud.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public abstract class DateUtils {

    /**
     * Used for every cached format, so text fields such as month or weekday names come out in
     * Chinese.
     */
    public static final Locale locale = Locale.CHINESE;

    /**
     * SimpleDateFormat is not thread safe, so each thread gets its own map of formats keyed by
     * pattern.
     */
    public static final ThreadLocal formatCache = new ThreadLocal() {
        @Override
        public Map initialValue() {
            return new HashMap();
        }
    };

    /**
     * The first call for a pattern on a thread creates and stores the format. Later calls on that
     * thread return the same instance, so a caller who changes it changes it for every later user
     * on that thread.
     */
    public static SimpleDateFormat getFormat(String pattern) {
        Map formatMap = (Map) formatCache.get();
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) formatMap.get(pattern);
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat(pattern, locale);
            // Every cached format parses and prints in Asia/Shanghai time, whatever the device
            // zone is.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            formatMap.put(pattern, simpleDateFormat);
        }
        return simpleDateFormat;
    }

    public static SimpleDateFormat getDefaultFormat() {
        // Same pattern as getCurrentTime, so that output parses back with this format.
        return getFormat("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentTime() {
        return formatNow("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Returns null for empty input or on a parse failure; the failure is logged, not thrown.
     */
    public static Date parseDate(String timeNow, DateFormat simpleDateFormat) {
        // Null and empty input both return null without touching the format.
        if (TextUtils.isEmpty(timeNow)) {
            return null;
        }
        try {
            return simpleDateFormat.parse(timeNow);
        } catch (ParseException e) {
            LogUtils.error("format time exception.", e);
            return null;
        }
    }

    /**
     * Returns 0 for empty, unparseable or null results, so 0 cannot be told apart from the epoch
     * itself.
     */
    public static long parseMillis(String timeNow, DateFormat simpleDateFormat) {
        if (TextUtils.isEmpty(timeNow)) {
            return 0;
        }
        try {
            Date datetime = simpleDateFormat.parse(timeNow);
            if (datetime == null) {
                return 0;
            }
            return datetime.getTime();
        } catch (Exception e) {
            LogUtils.error("format time exception.", e);
            return 0;
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String formatNow(String format) {
        return formatTime(System.currentTimeMillis(), format);
    }

    /**
     * Result is in units of the divisor, e.g. a 90000 ms gap with unit 60000 gives 1 (integer
     * division truncates). A failed parse counts as 0 ms, and a unit of 0 throws
     * ArithmeticException.
     */
    public static long diffTime(String timeNow, String timePast, String pattern, int unit) {
        // Both strings must match the pattern. A side that fails to parse counts as 0 ms, so one
        // bad string gives a gap measured from the epoch.
        long minusTime = parseMillisWithPattern(timeNow, pattern) - parseMillisWithPattern(timePast, pattern);
        return divideBy(minusTime, unit);
    }

    public static String formatTime(long timeNow, String pattern) {
        // For example, formatTime(0, "yyyy-MM-dd HH:mm:ss") gives 1970-01-01 08:00:00, because the
        // cached format prints in Shanghai time whatever the device zone is.
        return getFormat(pattern).format(new Date(timeNow));
    }

    public static long divideBy(long minusTime, int unit) {
        // Truncates toward zero, so -90000 with unit 60000 gives -1.
        return minusTime / unit;
    }

    public static Date parseDefaultDate(String timeNow) {
        return parseDate(timeNow, getDefaultFormat());
    }

    public static Date parseDateWithPattern(String timeNow, String pattern) {
        return parseDate(timeNow, getFormat(pattern));
    }

    public static long parseMillisWithPattern(String timeNow, String dateFormatStr) {
        return parseMillis(timeNow, getFormat(dateFormatStr));
    }
}
