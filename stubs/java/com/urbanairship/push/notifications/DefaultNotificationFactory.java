// Stand-in for Urban Airship's DefaultNotificationFactory (the SDK is not served by any
// registry): a NotificationCompat notification titled with the app's name, showing the push's
// alert with the app's icon, cancelled when tapped; none for a push without an alert. From
// Android N on the platform leaves the content view to the system, so one is made here (icon and
// alert) for callers that customise it.
package com.urbanairship.push.notifications;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory extends NotificationFactory {

    public DefaultNotificationFactory(Context context) {
        super(context);
    }

    @Override
    public Notification createNotification(PushMessage message, int notificationId) {
        String alert = message.getAlert();
        if (TextUtils.isEmpty(alert)) {
            return null;
        }
        Context context = getContext();
        int icon = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(alert)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .build();
        if (notification.contentView == null) {
            RemoteViews contentView = new RemoteViews(context.getPackageName(), android.R.layout.activity_list_item);
            contentView.setImageViewResource(android.R.id.icon, icon);
            contentView.setTextViewText(android.R.id.text1, alert);
            notification.contentView = contentView;
        }
        return notification;
    }
}
