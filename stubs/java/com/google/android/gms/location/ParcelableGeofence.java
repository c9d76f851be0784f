// Stand-in for Google Play services' built Geofence (the library is not served by any registry):
// the values given to Geofence.Builder; parcelable, so that a GeofencingEvent can carry it.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the values of one geofence and writes them to a Parcel in a fixed order that CREATOR reads
 * back in the same order, so a change to one must be made in both. This lets GeofencingApi put the
 * geofences in an Intent's extras and GeofencingEvent.fromIntent restore them.
 */
public final class ParcelableGeofence implements Geofence, Parcelable {
    private final String mRequestId;
    private final double mLatitude;
    private final double mLongitude;
    private final float mRadius;
    private final long mExpirationTime;
    private final int mTransitionTypes;
    private final int mLoiteringDelay;

    ParcelableGeofence(String requestId, double latitude, double longitude, float radius,
            long expirationTime, int transitionTypes, int loiteringDelay) {
        mRequestId = requestId;
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
        mExpirationTime = expirationTime;
        mTransitionTypes = transitionTypes;
        mLoiteringDelay = loiteringDelay;
    }

    @Override
    public String getRequestId() {
        return mRequestId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }

    /** Wall-clock time (ms) at which it expires, or NEVER_EXPIRE. */
    public long getExpirationTime() {
        return mExpirationTime;
    }

    public int getTransitionTypes() {
        return mTransitionTypes;
    }

    public int getLoiteringDelay() {
        return mLoiteringDelay;
    }

    @Override
    public String toString() {
        return "Geofence[" + mRequestId + " " + mLatitude + "," + mLongitude + " r=" + mRadius
                + " transitions=" + mTransitionTypes + " expires=" + mExpirationTime + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mRequestId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeFloat(mRadius);
        dest.writeLong(mExpirationTime);
        dest.writeInt(mTransitionTypes);
        dest.writeInt(mLoiteringDelay);
    }

    public static final Creator<ParcelableGeofence> CREATOR = new Creator<ParcelableGeofence>() {
        @Override
        public ParcelableGeofence createFromParcel(Parcel in) {
            return new ParcelableGeofence(in.readString(), in.readDouble(), in.readDouble(),
                    in.readFloat(), in.readLong(), in.readInt(), in.readInt());
        }

        @Override
        public ParcelableGeofence[] newArray(int size) {
            return new ParcelableGeofence[size];
        }
    };
}
