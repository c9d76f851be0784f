/*
 * Read-only contact record of a store group: Gson fills the three fields from the server keys, and
 * Parcelable lets the record pass between components. There are no setters, so the values come
 * only from JSON or from a Parcel.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Contact information of a store group (corporate contact).
 */
public class ContactInfo implements Parcelable {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Phone")
    private String mPhone;

    @SerializedName("Email")
    private String mEmail;

    public ContactInfo() {
    }

    /**
     * Reads name, phone and email in that order, which must match writeToParcel.
     */
    private ContactInfo(Parcel in) {
        mName = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild the record from a Parcel; the field must keep the name CREATOR.
     */
    public static final Parcelable.Creator<ContactInfo> CREATOR = new Parcelable.Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            return new ContactInfo[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }
}
