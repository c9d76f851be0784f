package com.selbetia.toolkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Answers questions about the platform version and the application's own version.
 */
public final class iM3VersionHelper {

    private iM3VersionHelper() {
        // Only static access.
    }

    /**
     * @param sdkVersion An SDK level, e.g. one of {@link Build.VERSION_CODES}.
     * @return true if the device runs that SDK level or a later one.
     */
    public static boolean isAtLeastSdkVersion(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * @param context The context of the application.
     * @return The application's version name, or null if the package can not be found.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            iM3Logger.e(e);
            return null;
        }
    }
}
