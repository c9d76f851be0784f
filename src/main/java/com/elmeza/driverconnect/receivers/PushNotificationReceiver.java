/*
 * Handles push channel and message events from the Urban Airship base receiver, and several of
 * them are only logged. A successful channel registration hands the channel ID to the app's device
 * update service. A background push whose "meta" is "Geofence/Refresh" becomes a broadcast for
 * GeofenceRefreshRequestReceiver. When a notification is opened, its "meta" text (a type code and
 * an optional identifier, split by "/") becomes a MainActivity launch intent that names the module
 * to show. If "meta" is missing or empty, the splash screen opens instead.
 */
package com.elmeza.driverconnect.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.activity.MainActivity;
import com.elmeza.driverconnect.ui.activity.SplashScreenActivity;
import com.selbetia.toolkit.utils.iM3Logger;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

/**
 * Push notification receiver
 */
public class PushNotificationReceiver extends BaseIntentReceiver {

    private static final String TAG = PushNotificationReceiver.class.getSimpleName();

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
        iM3Logger.v(TAG, "Channel registration updated. Channel Id:" + channelId + ".");

        MainApp.getInstance().startDeviceUpdateService(channelId);
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
        iM3Logger.v(TAG, "Channel registration failed.");
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
        iM3Logger
                .v(TAG, "Received push notification. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
        iM3Logger.v(TAG, "Received background push message: " + message);

        // The match on "meta" ignores case, so "geofence/refresh" also triggers the broadcast. A
        // missing "meta" gives null, which equalsIgnoreCase treats as no match.
        String message_meta = message.getPushBundle().getString("meta");
        // If the push notification contains a geofences update request, send a broadcast that will be
        // picked up by the GeofenceRefreshRequestReceiver so it can start the geofence refresh service.
        if ("Geofence/Refresh".equalsIgnoreCase(message_meta)) {
            Intent explicitGeofenceUpdateRequestIntent = new Intent(GeofenceRefreshRequestReceiver.ACTION_REQUEST_GEOFENCES_REFRESH);
            // The intent carries only the action, so the geofence refresh that follows uses the
            // preferred store ID.
            context.sendBroadcast(explicitGeofenceUpdateRequestIntent);
        }
    }

    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        iM3Logger.v(TAG, "User clicked notification. Alert: " + message.getAlert());

        String message_meta = message.getPushBundle().getString("meta");
        // Covers both a missing (null) and an empty "meta"; with nothing to route on, the app just
        // opens at its splash screen.
        if (TextUtils.isEmpty(message_meta)) {
            Intent appIntent = new Intent(context, SplashScreenActivity.class);
            startActivity(context, appIntent);
            return true;
        }
        else {
            // The part before the first "/" picks the type, the next part (if any) is the item
            // identifier, and any further parts are ignored. Example: "inv/42" gives INVOICE with
            // the int extra 42. An unknown code such as "abc/5" gives NONE, a plain MainActivity
            // intent that still carries 5. split drops trailing empty strings, so "hist/" yields
            // one part and no identifier.
            String[] message_parts = message_meta.split("/");
            PushNotificationType notificationType = PushNotificationType.fromString(message_parts[0]);
            Intent notificationIntent = createLaunchIntent(context, notificationType);
            // Set the item identifier if applicable.
            if (message_parts.length > 1) {
                try {
                    // If the suffix contains a pipe ("|"), then we know it is
                    // not a integer value so it will need to be added
                    // as a string extra.
                    if (message_parts[1].contains("|")) {
                        notificationIntent.putExtra("itemIdentifier", message_parts[1]);
                    } else {
                        // A non-numeric suffix such as "abc" throws here: the error is logged, no
                        // identifier is added and the activity still opens. The same key may hold
                        // an int or a String, so whoever reads it must handle both.
                        int itemIdentifier = Integer.parseInt(message_parts[1]);
                        notificationIntent.putExtra("itemIdentifier", itemIdentifier);
                    }
                } catch (NumberFormatException nfe) {
                    iM3Logger.e(nfe);
                }
            }
            // Both branches start the activity from this receiver and then return true.
            startActivity(context, notificationIntent);
            return true;
        }
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId,
                                                 boolean isForeground)
    {
        iM3Logger.v(TAG, "User clicked notification button. Button ID: " + buttonId + " Alert: " + message.getAlert());
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
        iM3Logger.v(TAG, "Notification dismissed. Alert: " + message.getAlert() + ". Notification ID: " + notificationId);
    }

    /**
     * MY_CARS, INVOICE and SERVICE_HISTORY all open the MY_CARS module. Only SERVICE_HISTORY also
     * gets "pushNotificationType", set to its ordinal (6), so reordering PushNotificationType
     * changes that value. NONE adds no extra.
     */
    private Intent createLaunchIntent(Context context, PushNotificationType pushType) {
        Intent appIntent = new Intent(context, MainActivity.class);
        switch (pushType) {
            case MY_CARS:
            case INVOICE:
            case SERVICE_HISTORY:
                // If the service history module should be launched, also add the more explicit push notification type.
                if (pushType == PushNotificationType.SERVICE_HISTORY) {
                    appIntent.putExtra("pushNotificationType", pushType.ordinal());
                }
                appIntent.putExtra("moduleToDisplay", SubModule.MY_CARS);
                break;

            case MESSAGES:
                appIntent.putExtra("moduleToDisplay", SubModule.MESSAGES);
                break;

            case SPECIAL_OFFERS:
                appIntent.putExtra("moduleToDisplay", SubModule.SPECIAL_OFFERS);
                break;

            case PARTS_SERVICE:
                appIntent.putExtra("moduleToDisplay", SubModule.PARTS_SERVICE);
                break;

            default:
                break;
        }
        return appIntent;
    }

    private void startActivity(Context context, Intent appIntent) {
        // Starting an activity from a non-Activity context such as this receiver requires
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags already on the intent.
        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(appIntent);
    }
}
