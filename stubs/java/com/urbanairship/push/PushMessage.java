// Stand-in for Urban Airship's PushMessage (the SDK is not served by any registry): a push as
// the Bundle of its extras; the alert text is under EXTRA_ALERT, the app's own extras (such as
// "meta") under their names.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle;
    }

    public String getAlert() {
        return mPushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return mPushBundle;
    }

    @Override
    public String toString() {
        return "PushMessage" + mPushBundle;
    }
}
