package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A circular region around a store. The app registers it with the location services and reports
 * when the user enters or leaves it.
 */
public class Geofence implements Parcelable {

    @SerializedName("Id")
    private String mId;

    @SerializedName("Latitude")
    private double mLatitude;

    @SerializedName("Longitude")
    private double mLongitude;

    /** Radius in meters */
    @SerializedName("Radius")
    private float mRadius;

    public Geofence() {
    }

    private Geofence(Parcel in) {
        mId = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mRadius = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        dest.writeFloat(mRadius);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Geofence> CREATOR = new Parcelable.Creator<Geofence>() {
        @Override
        public Geofence createFromParcel(Parcel in) {
            return new Geofence(in);
        }

        @Override
        public Geofence[] newArray(int size) {
            return new Geofence[size];
        }
    };

    public String getId() {
        return mId;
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

    /**
     * Builds the location services geofence for this region, reporting both entering and leaving.
     * Its request id is this geofence's id.
     *
     * @return The location services geofence
     */
    public com.google.android.gms.location.Geofence toGmsGeofence() {
        return new com.google.android.gms.location.Geofence.Builder()
                .setRequestId(mId)
                .setCircularRegion(mLatitude, mLongitude, mRadius)
                .setExpirationDuration(com.google.android.gms.location.Geofence.NEVER_EXPIRE)
                .setTransitionTypes(com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
                        | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }

    /**
     * Geofences are equal when they have the same id and region, so a changed region is noticed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Geofence)) {
            return false;
        }
        Geofence other = (Geofence) o;
        return TextUtils.equals(mId, other.mId)
                && Double.compare(mLatitude, other.mLatitude) == 0
                && Double.compare(mLongitude, other.mLongitude) == 0
                && Float.compare(mRadius, other.mRadius) == 0;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }
}
