// Stand-in for Google Play services' Geofence (the library is not served by any registry): a
// circular region the app asks to be told about; built with Geofence.Builder.
package com.google.android.gms.location;

public interface Geofence {
    int GEOFENCE_TRANSITION_ENTER = 1;
    int GEOFENCE_TRANSITION_EXIT = 2;
    int GEOFENCE_TRANSITION_DWELL = 4;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String mRequestId;
        private double mLatitude;
        private double mLongitude;
        private float mRadius;
        private boolean mRegionSet;
        private long mExpirationDuration;
        private boolean mExpirationSet;
        private int mTransitionTypes;
        private int mLoiteringDelay;

        public Builder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            mLatitude = latitude;
            mLongitude = longitude;
            mRadius = radius;
            mRegionSet = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            mExpirationDuration = durationMillis;
            mExpirationSet = true;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            mTransitionTypes = transitionTypes;
            return this;
        }

        public Builder setLoiteringDelay(int loiteringDelayMs) {
            mLoiteringDelay = loiteringDelayMs;
            return this;
        }

        /**
         * Latitude, longitude and radius are taken as given here, while the library rejects a
         * latitude outside -90..90, a longitude outside -180..180 or a radius of zero or less with
         * IllegalArgumentException.
         */
        public Geofence build() {
            if (mRequestId == null) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (mTransitionTypes == 0) {
                throw new IllegalArgumentException("Transitions types not set.");
            }
            if (!mRegionSet) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            if (!mExpirationSet) {
                throw new IllegalArgumentException("Expiration not set.");
            }
            long expirationTime = mExpirationDuration < 0 ? NEVER_EXPIRE
                    : System.currentTimeMillis() + mExpirationDuration;
            return new ParcelableGeofence(mRequestId, mLatitude, mLongitude, mRadius, expirationTime,
                    mTransitionTypes, mLoiteringDelay);
        }
    }
}
