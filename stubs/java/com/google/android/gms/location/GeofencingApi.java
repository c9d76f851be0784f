// Stand-in for Google Play services' GeofencingApi (the library is not served by any registry):
// keeps the geofences added through a connected client, each with the PendingIntent it was added
// with (a request id added again replaces the old entry), and removes them by PendingIntent.
// Stand-in only, for tests: getGeofences() shows what is registered; sendTransition(...) and
// sendError(...) play the part of the location service and send the stored PendingIntents with
// the extras GeofencingEvent.fromIntent reads back.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class GeofencingApi {
    private final Map<String, Geofence> mGeofences = new LinkedHashMap<>();
    private final Map<String, PendingIntent> mPendingIntents = new LinkedHashMap<>();
    private Context mContext;

    GeofencingApi() {
    }

    public synchronized PendingResult<Status> addGeofences(GoogleApiClient client,
            GeofencingRequest geofencingRequest, PendingIntent pendingIntent) {
        checkClient(client);
        for (Geofence geofence : geofencingRequest.getGeofences()) {
            mGeofences.put(geofence.getRequestId(), geofence);
            mPendingIntents.put(geofence.getRequestId(), pendingIntent);
        }
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    public synchronized PendingResult<Status> removeGeofences(GoogleApiClient client,
            PendingIntent pendingIntent) {
        checkClient(client);
        for (String requestId : new ArrayList<>(mPendingIntents.keySet())) {
            if (mPendingIntents.get(requestId).equals(pendingIntent)) {
                mPendingIntents.remove(requestId);
                mGeofences.remove(requestId);
            }
        }
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    private void checkClient(GoogleApiClient client) {
        if (!client.hasConnectedApi(LocationServices.API)) {
            throw new IllegalStateException("GoogleApiClient is not connected to LocationServices.API yet.");
        }
        // A new application (a new Robolectric test) starts with no geofences, as a new process.
        Context context = client.getContext().getApplicationContext();
        if (context != mContext) {
            mContext = context;
            mGeofences.clear();
            mPendingIntents.clear();
        }
    }

    /** Stand-in only: the registered geofences, in the order they were added. */
    public synchronized List<Geofence> getGeofences() {
        return new ArrayList<>(mGeofences.values());
    }

    /**
     * Stand-in only: reports a transition (Geofence.GEOFENCE_TRANSITION_*) of the given registered
     * geofences at the given location, by sending each one's PendingIntent (geofences that are
     * not registered, expired, or not watching that transition are skipped). Returns the number
     * of PendingIntents sent.
     */
    public synchronized int sendTransition(int transition, Location location, String... requestIds) {
        Map<PendingIntent, ArrayList<ParcelableGeofence>> byIntent = new LinkedHashMap<>();
        for (String requestId : Arrays.asList(requestIds)) {
            ParcelableGeofence geofence = (ParcelableGeofence) mGeofences.get(requestId);
            if (geofence == null || (geofence.getTransitionTypes() & transition) == 0
                    || (geofence.getExpirationTime() != Geofence.NEVER_EXPIRE
                    && geofence.getExpirationTime() < System.currentTimeMillis())) {
                continue;
            }
            PendingIntent pendingIntent = mPendingIntents.get(requestId);
            if (!byIntent.containsKey(pendingIntent)) {
                byIntent.put(pendingIntent, new ArrayList<ParcelableGeofence>());
            }
            byIntent.get(pendingIntent).add(geofence);
        }
        for (Map.Entry<PendingIntent, ArrayList<ParcelableGeofence>> entry : byIntent.entrySet()) {
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
            fillIn.putParcelableArrayListExtra(GeofencingEvent.EXTRA_GEOFENCES, entry.getValue());
            fillIn.putExtra(GeofencingEvent.EXTRA_LOCATION, location);
            send(entry.getKey(), fillIn);
        }
        return byIntent.size();
    }

    /** Stand-in only: reports an error (e.g. 1000, geofencing not available) to every PendingIntent. */
    public synchronized void sendError(int errorCode) {
        for (PendingIntent pendingIntent : new LinkedHashSet<>(mPendingIntents.values())) {
            Intent fillIn = new Intent();
            fillIn.putExtra(GeofencingEvent.EXTRA_ERROR_CODE, errorCode);
            send(pendingIntent, fillIn);
        }
    }

    private void send(PendingIntent pendingIntent, Intent fillIn) {
        try {
            pendingIntent.send(mContext, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
    }
}
