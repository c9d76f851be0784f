/*
 * Describes a vehicle make: its name, whether it is the primary make, and an image URL, mapped
 * from JSON by Gson. The parcel writes these three values in a fixed order that the private parcel
 * constructor reads back.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

public class VehicleMake implements Parcelable {

    public static final Creator<VehicleMake> CREATOR = new Creator<VehicleMake>() {
        @Override
        public VehicleMake createFromParcel(Parcel source) {
            return new VehicleMake(source);
        }

        @Override
        public VehicleMake[] newArray(int size) {
            return new VehicleMake[size];
        }
    };

    @SerializedName("Make")
    private String mName;
    @SerializedName("IsPrimaryMake")
    private boolean mPrimaryMake;
    @SerializedName("ImageURL")
    private String mImageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mName);
        // The boolean goes through iM3ParcelHelper, so the constructor must read it back with that
        // helper's readBoolean at the same position.
        iM3ParcelHelper.writeBoolean(out, mPrimaryMake);
        out.writeString(mImageUrl);
    }

    /**
     * Leaves the fields null and false; there are no setters, so only Gson or a parcel fills them.
     */
    public VehicleMake() {
    }

    /**
     * Reads name, primary flag, then image URL, the same order writeToParcel uses.
     */
    private VehicleMake(Parcel in) {
        mName = in.readString();
        mPrimaryMake = iM3ParcelHelper.readBoolean(in);
        mImageUrl = in.readString();
    }

    public String getName() {
        return mName;
    }

    public boolean isPrimaryMake() {
        return mPrimaryMake;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
