package com.elmeza.driverconnect.utils;

import android.support.annotation.NonNull;

import com.elmeza.driverconnect.AppIndexingTracker;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * helper class for indexing Main Activity view
 */
public final class AppIndexingHelper {

    public enum ContentBaseUrl {
        /**
         * Evaluated when the enum class is first loaded, so MainApp.getInstance() and its
         * resources must already be available before anything touches ContentBaseUrl.
         */
        MAIN(
                        "android-app://"
                        + MainApp.getInstance().getPackageName()
                        + "/"
                        + MainApp.getInstance().getString(R.string.app_indexing_scheme)
                        + "/"
                        + MainApp.getInstance().getString(R.string.app_indexing_host)
                        + MainApp.getInstance().getString(R.string.app_indexing_main_path_prefix)
        );

        private final String mPathPrefix;

        ContentBaseUrl(String pathPrefix) {
            mPathPrefix = pathPrefix;
        }

        @Override
        public String toString() {
            return mPathPrefix;
        }
    }

    public static void startContentViewing(@NonNull GoogleApiClient client, AppIndexingTracker trackedContent) {
        // Disabled.
    }

    public static void endContentViewing(@NonNull GoogleApiClient client, AppIndexingTracker trackedContent) {
        // Disabled.
    }
}
