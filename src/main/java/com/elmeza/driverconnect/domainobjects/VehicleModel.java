/*
 * Holds a vehicle model as the API sends it, with Gson mapping "Model" to the name and "ImageURL"
 * to the image link, and lets it travel between Android components as a Parcelable through
 * CREATOR.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VehicleModel implements Parcelable {

    public static final Creator<VehicleModel> CREATOR = new Creator<VehicleModel>() {
        @Override
        public VehicleModel createFromParcel(Parcel source) {
            return new VehicleModel(source);
        }

        @Override
        public VehicleModel[] newArray(int size) {
            return new VehicleModel[size];
        }
    };

    @SerializedName("Model")
    private String mName;
    @SerializedName("ImageURL")
    private String mImageUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The name is written before the URL, the same order the private Parcel constructor reads
        // them in; changing one order without the other swaps name and URL.
        out.writeString(mName);
        out.writeString(mImageUrl);
    }

    public VehicleModel() {
    }

    private VehicleModel(Parcel in) {
        mName = in.readString();
        mImageUrl = in.readString();
    }

    public String getName() {
        return mName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
