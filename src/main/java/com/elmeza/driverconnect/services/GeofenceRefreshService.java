package com.elmeza.driverconnect.services;

import android.app.IntentService;
import android.content.Intent;

import com.elmeza.driverconnect.GeofenceTracker;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.network.StoreGeofencesResponse;
import com.elmeza.driverconnect.network.WebServices;

/**
 * Service to refresh the geofences of a store, e.g. when the geofence refresh request intent
 * is received by the corresponding receiver.
 */
public class GeofenceRefreshService extends IntentService {
    public static final String ACTION_REFRESH_GEOFENCES = "intent.action.REFRESH_GEOFENCES";
    public static final String STORE_ID = "store_id";

    public GeofenceRefreshService() {
        super(GeofenceRefreshService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if(action.equals(ACTION_REFRESH_GEOFENCES)) {
            String preferredStoreId = MainApp.getInstance().getPreferredStoreId();

            // If no store ID is set in the intent, use the preferred store.
            String geofenceRequestStoreId = intent.getStringExtra(STORE_ID);
            if(geofenceRequestStoreId == null || geofenceRequestStoreId.length() < 1)
                geofenceRequestStoreId = preferredStoreId;

            // If at this point, a store ID is set, then refresh the geofences.
            if(geofenceRequestStoreId != null && geofenceRequestStoreId.length() > 0) {
                StoreGeofencesResponse response = WebServices.getStoreGeofences(geofenceRequestStoreId);
                if(response.isSuccessful()) {
                    if(response.getGeofences() != null) {
                        (new GeofenceTracker()).updateGeofences(response.getGeofences());
                    }
                }
            }
        }
    }
}
