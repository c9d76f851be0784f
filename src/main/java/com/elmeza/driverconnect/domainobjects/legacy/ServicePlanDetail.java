/*
 * Carries one key/value pair of strings, bound by Gson to the JSON keys Key and Value, that can
 * also be sent through an Android Parcel. writeToParcel writes the key and then the value.
 * readFromParcel, reached only through the protected constructor that CREATOR calls, reads them
 * back in that same order. Either string may be null, and Parcel string writes carry null through
 * unchanged.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ServicePlanDetail implements Parcelable {

    // ******************************************************************************************************************************************************
    // Members
    // ******************************************************************************************************************************************************
    @SerializedName("Key") private String mKey;
    @SerializedName("Value") private String mValue;

    // ******************************************************************************************************************************************************
    // Constructors
    // ******************************************************************************************************************************************************
    public ServicePlanDetail() {}

    /**
     * Used by CREATOR; delegates so the field order is defined in one place.
     */
    protected ServicePlanDetail(Parcel in) {
        readFromParcel(in);
    }

    // ******************************************************************************************************************************************************
    // Parcelable Implementation
    // ******************************************************************************************************************************************************
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The key must come before the value to match readFromParcel; swapping one side only would
        // silently exchange them.
        out.writeString(mKey);
        out.writeString(mValue);
    }

    private void readFromParcel(Parcel in) {
        mKey = in.readString();
        mValue = in.readString();
    }

    @Override
    public int describeContents() {
        // Nothing in the parcel is a file descriptor.
        return 0;
    }

    /**
     * Found by name through reflection when a parcel is read back, so the name and modifiers must
     * not change.
     */
    public static final Creator<ServicePlanDetail> CREATOR = new Creator<ServicePlanDetail>() {
        @Override
        public ServicePlanDetail createFromParcel(Parcel source) {
            return new ServicePlanDetail(source);
        }

        @Override
        public ServicePlanDetail[] newArray(int size) {
            return new ServicePlanDetail[size];
        }
    };

    // ******************************************************************************************************************************************************
    // Data Access
    // ******************************************************************************************************************************************************
    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }
}
