/*
 * Holds the details of one geofence boundary event (geofence and store ids, boundary type,
 * position and timestamp) so it can be passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the six fields in the same order,
 * the three ints first and then the three strings. CREATOR connects that constructor to Android's
 * unparceling.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.elmeza.driverconnect.services.GeofencesTransitionService;

public class GeofenceBreachDetail implements Parcelable
{
    private int mGeofenceId;

    private int mStoreId;

    /**
     * Holds the int returned by TransitionType.getValue(), not the enum itself, so the getter
     * returns that raw int while the setter takes the enum.
     */
    private int mBoundaryType;

    /**
     * Position and timestamp are kept as strings exactly as given; nothing here parses or checks
     * them.
     */
    private String mLatitude;

    private String mLongitude;

    private String mTimestamp;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(mGeofenceId);
        out.writeInt(mStoreId);
        out.writeInt(mBoundaryType);
        out.writeString(mLatitude);
        out.writeString(mLongitude);
        out.writeString(mTimestamp);
    }

    public GeofenceBreachDetail()
    {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two reads
     * would silently assign ids or strings to the wrong fields.
     */
    private GeofenceBreachDetail(Parcel in)
    {
        mGeofenceId = in.readInt();
        mStoreId = in.readInt();
        mBoundaryType = in.readInt();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mTimestamp = in.readString();
    }

    public static final Parcelable.Creator<GeofenceBreachDetail> CREATOR = new Parcelable.Creator<GeofenceBreachDetail>()
    {
        public GeofenceBreachDetail createFromParcel(Parcel in)
        {
            return new GeofenceBreachDetail(in);
        }

        public GeofenceBreachDetail[] newArray(int size)
        {
            return new GeofenceBreachDetail[size];
        }
    };

    public int getGeofenceId()
    {
        return mGeofenceId;
    }

    public void setGeofenceId(int pGeofenceId)
    {
        mGeofenceId = pGeofenceId;
    }

    public int getStoreId()
    {
        return mStoreId;
    }

    public void setStoreId(int pStoreId)
    {
        mStoreId = pStoreId;
    }

    public int getBoundaryType()
    {
        return mBoundaryType;
    }

    public void setBoundaryType(@NonNull GeofencesTransitionService.TransitionType pBoundaryType)
    {
        mBoundaryType = pBoundaryType.getValue();
    }

    public String getLatitude()
    {
        return mLatitude;
    }

    public void setLatitude(String pLatitude)
    {
        mLatitude = pLatitude;
    }

    public String getLongitude()
    {
        return mLongitude;
    }

    public void setLongitude(String pLongitude)
    {
        mLongitude = pLongitude;
    }

    public String getTimestamp()
    {
        return mTimestamp;
    }

    public void setTimestamp(String pTimestamp)
    {
        mTimestamp = pTimestamp;
    }
}
