package com.elmeza.driverconnect.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.services.GeofenceRefreshService;

/**
 * This class listens for requests to refresh the geofences. When it receives the action specified by
 * {@link #ACTION_REQUEST_GEOFENCES_REFRESH}, it starts the geofence refresh service.
 */
public class GeofenceRefreshRequestReceiver extends BroadcastReceiver {

    public static final String ACTION_REQUEST_GEOFENCES_REFRESH =
            MainApp.getInstance().getPackageName() + ".action.REFRESH_GEOFENCES";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals(ACTION_REQUEST_GEOFENCES_REFRESH)) {
            Intent geofenceRefreshIntent = new Intent(context, GeofenceRefreshService.class);
            geofenceRefreshIntent.setAction(GeofenceRefreshService.ACTION_REFRESH_GEOFENCES);
            context.startService(geofenceRefreshIntent);
        }
    }
}
