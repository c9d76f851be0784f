/*
 * Keeps MainApp's unread count equal to the number of this app's notifications currently in the
 * status bar. Posts and removals from other packages are ignored. For this app's own
 * notifications, the whole active list is recounted instead of adding or subtracting one.
 */
package com.elmeza.driverconnect.services;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.annotation.NonNull;

import com.elmeza.driverconnect.MainApp;

public final class PushNotificationListenerService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (isAppNotification(sbn)) {
            updateNotificationCount();
        }
    }

    private void updateNotificationCount() {
        int count = 0;

        // Count the active notifications that belong to this app
        StatusBarNotification[] notifications = getActiveNotifications();
        // Recounting from the active list keeps the total correct even if an earlier event was
        // missed.
        for(StatusBarNotification sbn : notifications) {
            if (isAppNotification(sbn)) {
                count++;
            }
        }
        
        MainApp.getInstance().setUnreadNotificationsCount(count);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        if (isAppNotification(sbn)) {
            updateNotificationCount();
        }
    }

    private boolean isAppNotification(@NonNull StatusBarNotification sbn) {
        // Package names are compared without regard to case.
        return getPackageName().equalsIgnoreCase(sbn.getPackageName());
    }
}
