// Stand-in for Urban Airship's PushManager (the SDK is not served by any registry). It registers
// the push channel (an id made once and kept in the app's preferences) and broadcasts
// ACTION_CHANNEL_UPDATED to the app's package, posted to the main looper after takeOff and after
// each change of alias or opt-in. A push shows a notification made by the notification factory
// when user notifications are enabled and it has an alert; either way ACTION_PUSH_RECEIVED is
// broadcast (with the notification id only when one was shown). The notification opens with
// ACTION_NOTIFICATION_OPENED and is dismissed with ACTION_NOTIFICATION_DISMISSED.
// Stand-in only, for tests: deliverPush(PushMessage) plays the part of the push service.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.urbanairship.push.notifications.DefaultNotificationFactory;
import com.urbanairship.push.notifications.NotificationFactory;

import java.util.UUID;

public class PushManager {
    public static final String ACTION_CHANNEL_UPDATED = "com.urbanairship.push.CHANNEL_UPDATED";
    public static final String ACTION_PUSH_RECEIVED = "com.urbanairship.push.RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.OPENED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "com.urbanairship.push.DISMISSED";

    public static final String EXTRA_CHANNEL_ID = "com.urbanairship.push.EXTRA_CHANNEL_ID";
    public static final String EXTRA_ERROR = "com.urbanairship.push.EXTRA_ERROR";
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_BUNDLE";
    public static final String EXTRA_NOTIFICATION_ID = "com.urbanairship.push.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_ID = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_ID";
    public static final String EXTRA_NOTIFICATION_BUTTON_FOREGROUND = "com.urbanairship.push.EXTRA_NOTIFICATION_BUTTON_FOREGROUND";

    private static final String PREFERENCES = "com.urbanairship.push";
    private static final String KEY_CHANNEL_ID = "channelId";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private NotificationFactory mNotificationFactory;
    private boolean mUserNotificationsEnabled;
    private String mAlias;
    private String mChannelId;
    private boolean mRegistrationPending;
    private int mNextNotificationId = 1000;

    public PushManager(Context context) {
        mContext = context.getApplicationContext();
        mNotificationFactory = new DefaultNotificationFactory(mContext);
        mChannelId = getPreferences().getString(KEY_CHANNEL_ID, null);
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Registers the channel (once for any number of calls before the main looper runs it). */
    public synchronized void updateRegistration() {
        if (mRegistrationPending) {
            return;
        }
        mRegistrationPending = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String channelId;
                synchronized (PushManager.this) {
                    mRegistrationPending = false;
                    if (mChannelId == null) {
                        mChannelId = UUID.randomUUID().toString();
                        getPreferences().edit().putString(KEY_CHANNEL_ID, mChannelId).apply();
                    }
                    channelId = mChannelId;
                }
                sendToApp(new Intent(ACTION_CHANNEL_UPDATED).putExtra(EXTRA_CHANNEL_ID, channelId));
            }
        });
    }

    public synchronized String getChannelId() {
        return mChannelId;
    }

    public synchronized void setUserNotificationsEnabled(boolean enabled) {
        if (mUserNotificationsEnabled != enabled) {
            mUserNotificationsEnabled = enabled;
            updateRegistration();
        }
    }

    public synchronized boolean getUserNotificationsEnabled() {
        return mUserNotificationsEnabled;
    }

    public synchronized void setAlias(String alias) {
        if (alias == null ? mAlias != null : !alias.equals(mAlias)) {
            mAlias = alias;
            updateRegistration();
        }
    }

    public synchronized String getAlias() {
        return mAlias;
    }

    public synchronized void setNotificationFactory(NotificationFactory factory) {
        mNotificationFactory = factory;
    }

    /** Stand-in only: a push arrives. Returns the id of the notification shown, or -1. */
    public int deliverPush(PushMessage message) {
        Intent received = new Intent(ACTION_PUSH_RECEIVED).putExtra(EXTRA_PUSH_BUNDLE, message.getPushBundle());
        int notificationId = -1;
        if (getUserNotificationsEnabled() && mNotificationFactory != null && !TextUtils.isEmpty(message.getAlert())) {
            int id;
            synchronized (this) {
                id = mNextNotificationId++;
            }
            Notification notification = mNotificationFactory.createNotification(message, id);
            if (notification != null) {
                notification.contentIntent = appBroadcast(ACTION_NOTIFICATION_OPENED, message, id);
                notification.deleteIntent = appBroadcast(ACTION_NOTIFICATION_DISMISSED, message, id);
                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(id, notification);
                received.putExtra(EXTRA_NOTIFICATION_ID, id);
                notificationId = id;
            }
        }
        sendToApp(received);
        return notificationId;
    }

    private PendingIntent appBroadcast(String action, PushMessage message, int notificationId) {
        Intent intent = toApp(new Intent(action))
                .putExtra(EXTRA_PUSH_BUNDLE, message.getPushBundle())
                .putExtra(EXTRA_NOTIFICATION_ID, notificationId);
        return PendingIntent.getBroadcast(mContext, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent toApp(Intent intent) {
        return intent.setPackage(mContext.getPackageName());
    }

    private void sendToApp(Intent intent) {
        mContext.sendBroadcast(toApp(intent));
    }
}
