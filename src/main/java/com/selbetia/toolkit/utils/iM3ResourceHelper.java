/*
 * Reads string-array resources through the context's Resources. One method returns the array
 * itself; the other returns the position of a given string in that array, or -1 if it is absent.
 * The match uses equals, so it is exact and case-sensitive.
 */
package com.selbetia.toolkit.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

public final class iM3ResourceHelper {
    private iM3ResourceHelper() {}

    public static int getArrayIndexOf(Context context, String valKey, int resourceId) {
        ArrayList<String> tmpArray = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(resourceId)));
        return tmpArray.indexOf(valKey);
    }
    public static String[] getArray(Context context, int resourceId) {
        return context.getResources().getStringArray(resourceId);
    }
}
