/*
 * Carries a single vehicle image URL, filled from the "VehicleImageUrl" JSON key and passed
 * between components as a Parcelable.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VehicleImage implements Parcelable {

    public static final Creator<VehicleImage> CREATOR = new Creator<VehicleImage>() {
        @Override
        public VehicleImage createFromParcel(Parcel source) {
            return new VehicleImage(source);
        }

        @Override
        public VehicleImage[] newArray(int size) {
            return new VehicleImage[size];
        }
    };

    @SerializedName("VehicleImageUrl")
    private String mImageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mImageUrl);
    }

    /**
     * The only constructor is this private parcel one, so code elsewhere gets instances only from
     * Gson or CREATOR.
     */
    private VehicleImage(Parcel in) {
        mImageUrl = in.readString();
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
