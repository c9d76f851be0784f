/*
 * Pairs a holiday name with the date string of its next occurrence as the server sent it. Gson
 * fills both fields and Parcelable carries them; no date parsing happens here, so callers must
 * parse the string themselves.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A holiday on which the store takes no appointments.
 */
public class Holiday implements Parcelable {

    @SerializedName("Name")
    private String mName;

    /** Date of the next occurrence, formatted "yyyy-MM-dd'T'hh:mm:ss" */
    @SerializedName("NextOccurrence")
    private String mNextOccurrence;

    public Holiday() {
    }

    /**
     * Reads name, then date, the same order in which writeToParcel writes them.
     */
    private Holiday(Parcel in) {
        mName = in.readString();
        mNextOccurrence = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mNextOccurrence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Holiday> CREATOR = new Parcelable.Creator<Holiday>() {
        @Override
        public Holiday createFromParcel(Parcel in) {
            return new Holiday(in);
        }

        @Override
        public Holiday[] newArray(int size) {
            return new Holiday[size];
        }
    };

    public String getName() {
        return mName;
    }

    /**
     * The raw server string in the format noted on the field, or null if the key was absent.
     */
    public String getNextOccurrence() {
        return mNextOccurrence;
    }
}
