package com.elmeza.driverconnect.domainobjects.legacy;

import android.location.Location;

import com.google.gson.annotations.SerializedName;

/**
 * Where the user parked his car, with his notes. Kept in the preferences as JSON.
 */
public class CarLocation {

    @SerializedName("Latitude")
    private Double mLatitude;

    @SerializedName("Longitude")
    private Double mLongitude;

    @SerializedName("Time")
    private long mTime;

    @SerializedName("Notes")
    private String mNotes;

    public CarLocation() {
    }

    /**
     * Gets the position of the car
     *
     * @return The position of the car, or null if it was not set
     */
    public Location getLocation() {
        if (mLatitude == null || mLongitude == null) {
            return null;
        }
        Location location = new Location("");
        location.setLatitude(mLatitude);
        location.setLongitude(mLongitude);
        location.setTime(mTime);
        return location;
    }

    public void setLocation(Location location) {
        if (location == null) {
            mLatitude = null;
            mLongitude = null;
            mTime = 0;
        } else {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mTime = location.getTime();
        }
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        mNotes = notes;
    }
}
