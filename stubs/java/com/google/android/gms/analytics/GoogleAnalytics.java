// Stand-in for Google Analytics' GoogleAnalytics (Google Play services; the parts of Play
// services the app uses are not served by any registry): one instance per application, making
// the Trackers that record the hits the app sends.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics sInstance;

    private final Context mContext;
    private boolean mDryRun;

    private GoogleAnalytics(Context context) {
        mContext = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new GoogleAnalytics(appContext);
        }
        return sInstance;
    }

    public void setDryRun(boolean dryRun) {
        mDryRun = dryRun;
    }

    public boolean isDryRun() {
        return mDryRun;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
