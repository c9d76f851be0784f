package com.elmeza.driverconnect.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * Miscellaneous utilities: collections, locale and date comparisons
 */
public final class MiscUtils {
    private MiscUtils() { /* no instances */ }

    /** returns whether {@code collection} is null or has no elements */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** returns whether the default locale's language is {@code language} (e.g. "es") */
    public static boolean isLocale(String language) {
        return Locale.getDefault().getLanguage().equals(language);
    }

    /** returns a {@link SimpleDateFormat} for {@code pattern} in the default locale */
    public static SimpleDateFormat getLocaleDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static Calendar convertToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** returns whether both calendars fall on the same day of the same year */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(Calendar calendar, Date date) {
        return isSameDay(calendar, convertToCalendar(date));
    }

    public static boolean isSameDay(Date date1, Date date2) {
        return isSameDay(convertToCalendar(date1), convertToCalendar(date2));
    }

    /**
     * Compares the time of day of two calendars, ignoring their dates.
     *
     * @return -1 if {@code cal1} is earlier in the day than {@code cal2}, 1 if it is later, 0 if equal
     */
    public static int compareTimeOnly(Calendar cal1, Calendar cal2) {
        long time1 = getMillisOfDay(cal1);
        long time2 = getMillisOfDay(cal2);
        return time1 < time2 ? -1 : (time1 > time2 ? 1 : 0);
    }

    private static long getMillisOfDay(Calendar calendar) {
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60L + calendar.get(Calendar.MINUTE)) * 60L
                + calendar.get(Calendar.SECOND)) * 1000L + calendar.get(Calendar.MILLISECOND);
    }
}
