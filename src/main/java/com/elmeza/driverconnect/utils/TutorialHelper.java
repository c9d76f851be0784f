package com.elmeza.driverconnect.utils;

import android.content.SharedPreferences;

/**
 * Set of utilities that relate to tutorial or onboarding for the application.
 */
public final class TutorialHelper {

    private TutorialHelper() { /* no instances */ }

    /** Enables the tutorial if no tutorial setting has been stored yet. */
    public static void init() {
        SharedPreferences prefs = PrefHelper.getSharedPreferences();
        SharedPreferences.Editor prefsEditor = prefs.edit();

        if (!prefs.contains("tutorial")) {
            prefsEditor.putBoolean("tutorial", true);
        }
        prefsEditor.apply();
    }

    /**
     * Returns whether the tutorial is enabled in the application settings.
     *
     * @return the stored setting, or {@code false} if it does not exist.
     */
    public static boolean isEnabled() {
        return PrefHelper.getSharedPreferences().getBoolean("tutorial", false);
    }

    /**
     * Stores whether the tutorial is enabled in the application settings.
     */
    public static void setEnabled(boolean enable) {
        PrefHelper.getSharedPreferences().edit().putBoolean("tutorial", enable).apply();
    }
}
