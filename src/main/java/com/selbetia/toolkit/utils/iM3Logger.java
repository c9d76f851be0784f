/*
 * Thin static wrappers over Android's Log: each form without a tag passes this class's simple name
 * as the tag, and each Throwable form logs the throwable's toString as the message with the
 * throwable attached, so its stack trace is printed.
 */
package com.selbetia.toolkit.utils;

import android.util.Log;

/**
 * Static logging through {@link Log}. The forms without a tag log under this class's name, the
 * forms with a Throwable log its description and stack trace.
 */
public final class iM3Logger {

    /**
     * The simple class name, used as the tag by every overload that takes none.
     */
    private static final String TAG = iM3Logger.class.getSimpleName();

    private iM3Logger() {
        // Only static access.
    }

    public static void v(String message) {
        v(TAG, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(Throwable throwable) {
        Log.d(TAG, throwable.toString(), throwable);
    }

    /**
     * Unlike the other levels, info has only the form with a tag.
     */
    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String message) {
        w(TAG, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(Throwable throwable) {
        w(TAG, throwable);
    }

    public static void w(String tag, Throwable throwable) {
        Log.w(tag, throwable.toString(), throwable);
    }

    public static void e(String message) {
        e(TAG, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(Throwable throwable) {
        e(TAG, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        Log.e(tag, throwable.toString(), throwable);
    }
}
