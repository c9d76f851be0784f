// Stand-in for Urban Airship's UAirship (the SDK is not served by any registry): takeOff sets up
// the shared instance and its PushManager, which then registers the push channel.
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

public class UAirship {
    private static UAirship sShared;

    private final Application mApplication;
    private final PushManager mPushManager;

    private UAirship(Application application) {
        mApplication = application;
        mPushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        // Taking off again with the same application is ignored; a new application (a new
        // Robolectric test) gets a new instance, as a new process would.
        if (sShared != null && sShared.mApplication == application) {
            return;
        }
        if (!options.isValid()) {
            throw new IllegalArgumentException("Application configuration is invalid.");
        }
        sShared = new UAirship(application);
        sShared.mPushManager.updateRegistration();
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return sShared;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}
