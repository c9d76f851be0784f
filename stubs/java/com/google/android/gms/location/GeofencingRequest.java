// Stand-in for Google Play services' GeofencingRequest (the library is not served by any
// registry): the geofences to add and the initial trigger.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;
    public static final int INITIAL_TRIGGER_EXIT = 2;
    public static final int INITIAL_TRIGGER_DWELL = 4;

    private final List<Geofence> mGeofences;
    private final int mInitialTrigger;

    private GeofencingRequest(List<Geofence> geofences, int initialTrigger) {
        mGeofences = geofences;
        mInitialTrigger = initialTrigger;
    }

    public List<Geofence> getGeofences() {
        return new ArrayList<>(mGeofences);
    }

    public int getInitialTrigger() {
        return mInitialTrigger;
    }

    public static final class Builder {
        private final List<Geofence> mGeofences = new ArrayList<>();
        private int mInitialTrigger = INITIAL_TRIGGER_ENTER | INITIAL_TRIGGER_DWELL;

        /**
         * Any Geofence implementation is accepted here, whereas the library throws
         * IllegalArgumentException for a geofence not made by Geofence.Builder.
         */
        public Builder addGeofence(Geofence geofence) {
            if (geofence == null) {
                throw new IllegalArgumentException("geofence can't be null.");
            }
            mGeofences.add(geofence);
            return this;
        }

        public Builder addGeofences(List<Geofence> geofences) {
            if (geofences != null) {
                for (Geofence geofence : geofences) {
                    addGeofence(geofence);
                }
            }
            return this;
        }

        public Builder setInitialTrigger(int initialTrigger) {
            mInitialTrigger = initialTrigger;
            return this;
        }

        public GeofencingRequest build() {
            if (mGeofences.isEmpty()) {
                throw new IllegalArgumentException("No geofence has been added to this request.");
            }
            return new GeofencingRequest(new ArrayList<>(mGeofences), mInitialTrigger);
        }
    }
}
