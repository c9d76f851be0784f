// Stand-in for Urban Airship's BaseIntentReceiver (the SDK is not served by any registry): the
// app's receiver of the PushManager's broadcasts; onReceive hands each action to its callback.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class BaseIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle pushBundle = intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE);
        PushMessage message = pushBundle == null ? null : new PushMessage(pushBundle);
        int notificationId = intent.getIntExtra(PushManager.EXTRA_NOTIFICATION_ID, -1);

        if (PushManager.ACTION_CHANNEL_UPDATED.equals(action)) {
            if (intent.getBooleanExtra(PushManager.EXTRA_ERROR, false)) {
                onChannelRegistrationFailed(context);
            } else {
                onChannelRegistrationSucceeded(context, intent.getStringExtra(PushManager.EXTRA_CHANNEL_ID));
            }
        } else if (message == null) {
            return;
        } else if (PushManager.ACTION_PUSH_RECEIVED.equals(action)) {
            if (intent.hasExtra(PushManager.EXTRA_NOTIFICATION_ID)) {
                onPushReceived(context, message, notificationId);
            } else {
                onBackgroundPushReceived(context, message);
            }
        } else if (PushManager.ACTION_NOTIFICATION_OPENED.equals(action)) {
            // The boolean returned by the open callbacks is dropped in this stub, whereas the
            // SDK's receiver uses it to decide whether to launch the app itself.
            String buttonId = intent.getStringExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_ID);
            if (buttonId != null) {
                onNotificationActionOpened(context, message, notificationId, buttonId,
                        intent.getBooleanExtra(PushManager.EXTRA_NOTIFICATION_BUTTON_FOREGROUND, false));
            } else {
                onNotificationOpened(context, message, notificationId);
            }
        } else if (PushManager.ACTION_NOTIFICATION_DISMISSED.equals(action)) {
            onNotificationDismissed(context, message, notificationId);
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message,
            int notificationId, String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}
