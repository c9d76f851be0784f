package com.elmeza.driverconnect.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.elmeza.driverconnect.MainApp;

/**
 * Helper class for reading and writing the app's default {@link SharedPreferences}
 */
public final class PrefHelper {
    private PrefHelper() { /* no instances */ }

    /** returns the app's default shared preferences */
    public static SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(MainApp.getInstance());
    }

    /** returns the String stored under {@code key}, or null if there is none */
    public static String getString(String key) {
        return getSharedPreferences().getString(key, null);
    }

    public static void putString(String key, String value) {
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getSharedPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getSharedPreferences().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getSharedPreferences().getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        getSharedPreferences().edit().putLong(key, value).apply();
    }
}
