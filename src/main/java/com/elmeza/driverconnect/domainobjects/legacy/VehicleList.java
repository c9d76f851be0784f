/*
 * Wraps a list of Car objects so it can be passed as a Parcelable or built from JSON. Parceling
 * writes and reads the list through Car.CREATOR, and fromJson maps a JSON object onto the list
 * field.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

public class VehicleList implements Parcelable {

    private List<Car> mVehicleList;

    public VehicleList() {
    }

    protected VehicleList(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        // createTypedArrayList rebuilds each element through Car.CREATOR, matching the
        // writeTypedList call in writeToParcel.
        mVehicleList = in.createTypedArrayList(Car.CREATOR);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(mVehicleList);
    }

    public static final Parcelable.Creator<VehicleList> CREATOR = new Parcelable.Creator<VehicleList>() {
        public VehicleList createFromParcel(Parcel source) {
            return new VehicleList(source);
        }

        public VehicleList[] newArray(int size) {
            return new VehicleList[size];
        }
    };

    public List<Car> getVehicleList() {
        return mVehicleList;
    }

    public void setVehicleList(List<Car> vehicles) {
        mVehicleList = vehicles;
    }

    public static VehicleList fromJson(String json) {
        VehicleList result;
        // Null or empty input returns null rather than an empty VehicleList, so callers must check
        // for null.
        if (TextUtils.isEmpty(json)) {
            result = null;
        } else {
            Gson gson = new Gson();
            // The field has no @SerializedName, so the default Gson reads it from the JSON key
            // mVehicleList.
            result = gson.fromJson(json, VehicleList.class);
        }
        return result;
    }
}
