/*
 * Turns a list of BusinessHours day and time texts into one opening range per weekday. The
 * constructor fills an eight-slot list with nulls. For each entry it parses the times with
 * parseTimes and, if that yields a range, the days with parseDays, storing a copy of the range in
 * each matching slot. Later entries overwrite earlier ones for the same day. Entries with no days,
 * or with times that do not give two clock values, leave their days closed.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.text.TextUtils;

import com.selbetia.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The opening hours of a store department for each day of the week, read from its business hours
 * as the server sends them for display: days such as "Mon - Fri", "Saturday" or "Mon, Wed" and
 * hours such as "7:00 AM - 6:00 PM" (or "Closed").
 */
public class OperationHours {

    /**
     * Matched against the start of each lowercased day name, so "Mon", "monday" and "Mondays" all
     * map; position i gives Calendar.SUNDAY + i.
     */
    private static final String[] DAY_PREFIXES = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};

    /**
     * Groups: an hour of one or two digits, optional minutes, and an optional a or p followed by m
     * with optional dots and spaces, so "7:00 AM", "6pm" and "9 a.m." all match.
     */
    private static final Pattern TIME_PATTERN =
            Pattern.compile("(\\d{1,2})(?::(\\d{2}))?\\s*(?:([aApP])\\.?\\s*[mM]\\.?)?");

    /** Indexed by Calendar.DAY_OF_WEEK (1 to 7); index 0 is unused. A null entry means closed. */
    private List<CalendarRange> mTimesArray;

    public OperationHours(List<BusinessHours> businessHours) {
        mTimesArray = new ArrayList<>();
        // Calendar.SATURDAY is 7, so this creates eight slots and DAY_OF_WEEK values index them
        // directly.
        for (int i = 0; i <= Calendar.SATURDAY; i++) {
            mTimesArray.add(null);
        }

        if (businessHours != null) {
            for (BusinessHours hours : businessHours) {
                if (hours == null || TextUtils.isEmpty(hours.getDays())) {
                    continue;
                }
                CalendarRange range = parseTimes(hours.getTimes());
                if (range == null) {
                    continue;
                }
                for (int day : parseDays(hours.getDays())) {
                    // Each day gets its own clone of the start and end, so the days share no
                    // mutable Calendar objects.
                    mTimesArray.set(day, new CalendarRange((Calendar) range.getStartTime().clone(),
                            (Calendar) range.getEndTime().clone()));
                }
            }
        }
    }

    /**
     * Gets the opening hours of each day
     *
     * @return The opening hours indexed by Calendar.DAY_OF_WEEK; null entries are closed days
     */
    public List<CalendarRange> getTimesArray() {
        return mTimesArray;
    }

    private static List<Integer> parseDays(String days) {
        List<Integer> result = new ArrayList<>();
        String text = days.toLowerCase(Locale.US).trim();

        // Only the prefixes "daily" or "every" cover all seven days.
        if (text.startsWith("daily") || text.startsWith("every")) {
            for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
                result.add(day);
            }
            return result;
        }

        // Example: "mon - fri, sat" splits into "mon - fri" and " sat". The first splits on the
        // dash into "mon " and " fri", giving days 2 to 6, and the second gives 7.
        for (String part : text.split("[,&/]|\\band\\b")) {
            String[] bounds = part.split("-|\u2013|\\bto\\b|\\bthru\\b|\\bthrough\\b");
            if (bounds.length >= 2) {
                int first = toDay(bounds[0]);
                int last = toDay(bounds[bounds.length - 1]);
                if (first > 0 && last > 0) {
                    int day = first;
                    while (true) {
                        result.add(day);
                        if (day == last) {
                            break;
                        }
                        // Wraps after Saturday, so "Fri - Mon" yields 6, 7, 1, 2. A range whose
                        // first or last bound is not a day name adds nothing.
                        day = day == Calendar.SATURDAY ? Calendar.SUNDAY : day + 1;
                    }
                }
            } else {
                int day = toDay(part);
                if (day > 0) {
                    result.add(day);
                }
            }
        }
        return result;
    }

    private static int toDay(String name) {
        String text = name.trim();
        for (int i = 0; i < DAY_PREFIXES.length; i++) {
            if (text.startsWith(DAY_PREFIXES[i])) {
                return Calendar.SUNDAY + i;
            }
        }
        return -1;
    }

    private static CalendarRange parseTimes(String times) {
        if (TextUtils.isEmpty(times)) {
            return null;
        }

        List<Calendar> found = new ArrayList<>();
        Matcher matcher = TIME_PATTERN.matcher(times);
        while (matcher.find() && found.size() < 2) {
            try {
                int hour = Integer.parseInt(matcher.group(1));
                int minute = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
                String amPm = matcher.group(3);
                if (amPm != null) {
                    // 12-hour conversion: "12 AM" gives 0, "12 PM" gives 12 and "6:00 PM" gives
                    // 18; without a marker the hour is taken as 24-hour.
                    hour = hour % 12;
                    if (amPm.equalsIgnoreCase("p")) {
                        hour += 12;
                    }
                }
                // Values out of range, such as "25:00", are skipped and the search goes on.
                if (hour > 23 || minute > 59) {
                    continue;
                }

                // The date part is the current date; only hour and minute carry meaning.
                Calendar time = Calendar.getInstance();
                time.set(Calendar.HOUR_OF_DAY, hour);
                time.set(Calendar.MINUTE, minute);
                time.set(Calendar.SECOND, 0);
                time.set(Calendar.MILLISECOND, 0);
                found.add(time);
            } catch (NumberFormatException e) {
                iM3Logger.w(e);
            }
        }

        // Only a start and an end make a range. "Closed" has no digits and "7 AM" has one time, so
        // both return null.
        return found.size() == 2 ? new CalendarRange(found.get(0), found.get(1)) : null;
    }
}
