/*
 * Date helpers that convert between epoch time, Calendar and formatted text in the device's
 * default time zone. formatDate takes milliseconds; the other numeric helpers take seconds.
 */
package com.lanvelor.common.realname.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间工具，服务器时间以秒为单位
 */
public class TimeUtils {

    /**
     * @param millis 毫秒
     * @return yyyy-MM-dd
     */
    public static String formatDate(long millis) {
        // Takes milliseconds, unlike the other helpers; for example 0 formats as 1970-01-01 in
        // UTC.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * @param secs 秒
     */
    public static String formatDateTime(long secs) {
        // Multiplies by 1000L, so the product is computed as a long.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(secs * 1000L));
    }

    /**
     * @param text yyyy-MM-dd HH:mm
     */
    public static Date parseDateTime(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    public static boolean isValidTime(long secs) {
        // Zero and negative seconds count as unset.
        return secs > 0;
    }

    public static Calendar getDate(long secs) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(secs * 1000L);
        return calendar;
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // Compares the year and the day of the year, so 31 December and 1 January of the next year
        // differ.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
