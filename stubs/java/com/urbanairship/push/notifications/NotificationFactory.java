// Stand-in for Urban Airship's NotificationFactory (the SDK is not served by any registry): makes
// the notification shown for a push (null shows none).
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;

import com.urbanairship.push.PushMessage;

public abstract class NotificationFactory {
    private final Context mContext;

    public NotificationFactory(Context context) {
        mContext = context.getApplicationContext();
    }

    public Context getContext() {
        return mContext;
    }

    public abstract Notification createNotification(PushMessage message, int notificationId);
}
