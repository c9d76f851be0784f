/*
 * Starts activities in other apps: web pages, the dialer, maps and a share chooser for an image.
 * The intents themselves come from iM3IntentHelper. Each launcher catches
 * ActivityNotFoundException, shows a short toast through ActivityHelper.showToast and logs the
 * exception, so a missing handler app does not crash the caller. Other exceptions still propagate.
 * shareImage instead starts from the application context and reports its outcome as a boolean.
 */
package com.elmeza.driverconnect.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.Toast;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.selbetia.toolkit.utils.iM3IntentHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import java.io.File;

/**
 * a suite of static helper methods for launching {@link Intent}s for websites, the dialer, maps and sharing.
 */
public final class IntentHelper {
    private IntentHelper() { /* no instances */ }

    public static void launchUrlIntent(Context context, String url) {
        // A null URL gets the same toast as a failed launch and is never passed to the intent
        // builder. An empty string is not caught here.
        if (url == null) {
            ActivityHelper.showToast(R.string.error_opening_website, Toast.LENGTH_SHORT);
            return;
        }
        try {
            // Only ActivityNotFoundException is handled, which covers the case where no installed
            // app can handle the intent.
            Intent intent = iM3IntentHelper.createUrlIntent(url);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ActivityHelper.showToast(R.string.error_opening_website, Toast.LENGTH_SHORT);
            iM3Logger.e(e);
        }
    }

    public static void launchDialerIntent(Context context, String phone) {
        try {
            Intent intent = iM3IntentHelper.createDialerIntent(phone);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ActivityHelper.showToast(R.string.error_dialer_app_not_found, Toast.LENGTH_SHORT);
            iM3Logger.e(e);
        }
    }

    /**
     * Map intent built from a coordinate plus a search query.
     */
    public static void launchMapIntent(Context context, double lat, double lng, String query) {
        try {
            Intent intent = iM3IntentHelper.createMapIntent(lat, lng, query);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ActivityHelper.showToast(R.string.error_map_app_not_found, Toast.LENGTH_SHORT);
            iM3Logger.e(e);
        }
    }

    /**
     * Overload that passes a zoom level in place of a query. Errors are handled the same way.
     */
    public static void launchMapIntent(Context context, double lat, double lng, int zoom) {
        try {
            Intent intent = iM3IntentHelper.createMapIntent(lat, lng, zoom);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ActivityHelper.showToast(R.string.error_map_app_not_found, Toast.LENGTH_SHORT);
            iM3Logger.e(e);
        }
    }

    public static boolean shareImage(@NonNull ImageView view, @Nullable String msg, @NonNull String imgName) {
        File cachePath = MainApp.getInstance().getExternalCacheDir();
        if (cachePath != null) {
            // With cache dir "/x/cache" and imgName "car", the path becomes "/x/cache/car.png".
            String path = cachePath.toString() + "/" + imgName + ".png";
            Intent shareIntent = iM3IntentHelper.createShareImageChooser(view, msg, path);
            // The activity is started from the application context, which is not an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainApp.getInstance().startActivity(shareIntent);
            return true;
        } else {
            // getExternalCacheDir returns null when shared storage is unavailable. In that case
            // nothing is launched.
            iM3Logger.e("Error getting external cache dir from context.");
        }
        // false means only that there was no cache directory. true means the chooser was started.
        return false;
    }
}
