/*
 * Keeps a parking-meter style clock in public static fields that every caller shares. sExpire
 * holds an expiry instant in epoch milliseconds, and sHour/sMinute/sTimer count the time added as
 * hours, minutes and milliseconds. initTime sets the expiry to now. addMinute and subMinute then
 * move the expiry and the counters together, one minute at a time.
 */
package com.elmeza.driverconnect.utils;

import android.text.format.DateFormat;

/**
 * Utility class used to retrieve and translate {@link System#currentTimeMillis()}
 */

public final class MeterUtility {

    public static boolean sIsStarted = false;

    public static int sHour = 0;
    public static int sMinute = 0;
    public static int sAlertTime = 0;
    public static long sTimer = 0;
    public static long sExpire;

    public static void initTime() {
        sExpire = System.currentTimeMillis();
    }

    public static String getExpireTime() {
        // 12-hour format. For example, an expiry at 14:05 local time gives "2:05 PM". Before
        // initTime runs, sExpire is 0 and the epoch instant is formatted.
        return (String) DateFormat.format("h:mm aa", sExpire);
    }

    public static String getTimerTime() {

        String str;
        // Each part is padded to two digits. sHour 3 and sMinute 7 give "03:07". Hours above 99
        // print in full.
        if (sHour > 9) {
            str = "" + sHour;
        } else {
            str = "0" + sHour;
        }

        if (sMinute > 9) {
            str += ":" + sMinute;
        } else {
            str += ":0" + sMinute;
        }

        return str;
    }

    public static void addMinute() {
        addClockMinute();
        addTimerMinute();
    }

    public static void subMinute() {
        subClockMinute();
        subTimerMinute();
    }

    public static void addClockMinute() {
        sExpire += 60 * 1000;
    }

    private static void addTimerMinute() {
        sTimer += 60 * 1000;
        sMinute++;

        // Carries into the hour. For example, 0:59 plus one minute becomes 1:00.
        if (sMinute == 60) {
            sMinute = 0;
            sHour++;
        }
    }

    private static void subClockMinute() {
        // The expiry steps back only while it still lies in the future. Once it is at or before
        // now, it is pinned to now.
        if (sExpire - System.currentTimeMillis() > 0) {
            sExpire -= 60 * 1000;
        } else {
            sExpire = System.currentTimeMillis();
        }

    }

    public static void subTimerMinute() {
        sMinute--;
        sTimer -= 60 * 1000;

        // At 00:00 a subtraction clamps every counter, including sTimer, back to zero. At 01:00
        // the counters borrow an hour and read 00:59.
        if (sMinute == -1 && sHour == 0) {
            sMinute = 0;
            sHour = 0;
            sTimer = 0;
        } else if (sMinute == -1 && sHour > 0) {
            sMinute = 59;
            sHour--;
        }
    }
}
