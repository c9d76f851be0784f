/*
 * Wraps the text decoded from a scanned QR code so it can pass between Android components inside a
 * Parcel. The one string is written by writeToParcel and read back by the Parcel constructor,
 * which CREATOR calls.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The contents of a scanned QR code.
 */
public class ScanResult implements Parcelable {

    private String mContents;

    public ScanResult(String contents) {
        mContents = contents;
    }

    protected ScanResult(Parcel in) {
        // Reads the single value that writeToParcel writes.
        mContents = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel source) {
            return new ScanResult(source);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };

    public String getContents() {
        return mContents;
    }
}
