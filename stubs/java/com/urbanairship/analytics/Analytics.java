// Stand-in for Urban Airship's Analytics (the SDK is not served by any registry): the
// activities report their starts and stops, from which it knows whether the app is in the
// foreground (isAppInForeground is the stand-in's accessor).
package com.urbanairship.analytics;

import android.app.Activity;

public class Analytics {
    private static int sStartedActivities;

    public static synchronized void activityStarted(Activity activity) {
        sStartedActivities++;
    }

    public static synchronized void activityStopped(Activity activity) {
        sStartedActivities = Math.max(0, sStartedActivities - 1);
    }

    public static synchronized boolean isAppInForeground() {
        return sStartedActivities > 0;
    }
}
