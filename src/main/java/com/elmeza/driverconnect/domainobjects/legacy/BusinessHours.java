/*
 * Holds one pair of display strings, the days and the hours that apply to them, read from the JSON
 * keys Days and Hours or restored from a Parcel in the order writeToParcel writes them.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressLint("NamingConvention")
public class BusinessHours implements Parcelable {
    @SerializedName("Days")
    private String mDays;
    /**
     * The JSON key is Hours although the field and its accessors say times; changing the
     * annotation would stop Gson filling it.
     */
    @SerializedName("Hours")
    private String mTimes;

    public BusinessHours() {
    }

    /**
     * Stores both strings as given with no checks; nulls are kept and written to the Parcel as
     * null strings.
     */
    public BusinessHours(String days, String times) {
        mDays = days;
        mTimes = times;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(mDays);
        out.writeString(mTimes);
    }

    protected BusinessHours(Parcel in) {
        readFromParcel(in);
    }

    public static final Parcelable.Creator<BusinessHours> CREATOR = new Creator<BusinessHours>() {
        @Override
        public BusinessHours createFromParcel(Parcel in) {
            return new BusinessHours(in);
        }

        @Override
        public BusinessHours[] newArray(int size) {
            return new BusinessHours[size];
        }
    };

    private void readFromParcel(Parcel in) {
        mDays = in.readString();
        mTimes = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDays() {
        return mDays;
    }

    public void setDays(String days) {
        mDays = days;
    }

    public String getTimes() {
        return mTimes;
    }

    public void setTimes(String times) {
        mTimes = times;
    }
}
