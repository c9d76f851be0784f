package com.elmeza.driverconnect.services;

import android.app.IntentService;
import android.content.Intent;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.domainobjects.GeofenceBreachDetail;
import com.elmeza.driverconnect.network.WebServices;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;
import com.selbetia.toolkit.utils.iM3Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Service that handles geofence transitions and reports store boundary breaches.
 */
public class GeofencesTransitionService extends IntentService {

    /**
     * Enumeration used to identify the type of transition the server reports when a store boundary
     * is breached.
     */
    public enum TransitionType {
        ENTRY(Geofence.GEOFENCE_TRANSITION_ENTER),
        EXIT(Geofence.GEOFENCE_TRANSITION_EXIT);

        private final int mValue;

        private TransitionType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
     }

    public GeofencesTransitionService() {
        super(GeofencesTransitionService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if(geofencingEvent.hasError()) {
            iM3Logger.d("Geofence transition failed with code: " + geofencingEvent.getErrorCode());
            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        // Test that the reported transition was of interest.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            Geofence triggeringGeofence = geofencingEvent.getTriggeringGeofences().get(0);
            reportGeofenceBreach(geofencingEvent, triggeringGeofence, geofenceTransition);
        }
    }

    private void reportGeofenceBreach(GeofencingEvent geofencingEvent, Geofence triggeringGeofence, int geofenceTransition) {
        GeofenceBreachDetail breachDetail = new GeofenceBreachDetail();

        // Set the geofence ID.
        breachDetail.setGeofenceId(Integer.valueOf(triggeringGeofence.getRequestId()));

        // Set the store ID only if a preferred store is set.
        if(MainApp.getInstance().getPreferredStoreId() != null)
            breachDetail.setStoreId(Integer.valueOf(MainApp.getInstance().getPreferredStoreId()));

        // Set the transition type.
        if(geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER)
            breachDetail.setBoundaryType(TransitionType.ENTRY);
        else
            breachDetail.setBoundaryType(TransitionType.EXIT);

        // Set the latitude and longitude.
        breachDetail.setLatitude(Double.toString(geofencingEvent.getTriggeringLocation().getLatitude()));
        breachDetail.setLongitude(Double.toString(geofencingEvent.getTriggeringLocation().getLongitude()));

        // Set the timestamp.
        final String GEOFENCE_TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(GEOFENCE_TIMESTAMP_FORMAT, Locale.US);
        Calendar calendar = Calendar.getInstance(Locale.US);

        breachDetail.setTimestamp(sdf.format(calendar.getTime()));

        // Send the geofence breach report, but only if a preferred store is set.
        if(MainApp.getInstance().getPreferredStoreId() != null)
            WebServices.reportGeofenceBreach(breachDetail);
    }

}
