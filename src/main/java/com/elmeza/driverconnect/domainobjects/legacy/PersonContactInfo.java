/*
 * Holds a person's first and last name, phone number with its type, and e-mail. Gson maps them
 * from short keys such as "First" and "Last", setters change them one by one, and the object
 * travels between components as a Parcelable.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The name, phone and e-mail a person gives to be contacted, e.g. for an appointment.
 */
public class PersonContactInfo implements Parcelable {

    @SerializedName("First")
    private String mFirstName;

    @SerializedName("Last")
    private String mLastName;

    @SerializedName("Phone")
    private String mPhoneNumber;

    /**
     * The phone type is free text here; no set of values is checked.
     */
    @SerializedName("PhoneType")
    private String mPhoneType;

    @SerializedName("Email")
    private String mEmail;

    public PersonContactInfo() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them: first name, last name, phone,
     * phone type, e-mail. All are strings, so reordering one side would swap values with no error.
     */
    protected PersonContactInfo(Parcel in) {
        mFirstName = in.readString();
        mLastName = in.readString();
        mPhoneNumber = in.readString();
        mPhoneType = in.readString();
        mEmail = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mPhoneNumber);
        dest.writeString(mPhoneType);
        dest.writeString(mEmail);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild the object from a Parcel, and newArray for typed
     * arrays.
     */
    public static final Creator<PersonContactInfo> CREATOR = new Creator<PersonContactInfo>() {
        @Override
        public PersonContactInfo createFromParcel(Parcel source) {
            return new PersonContactInfo(source);
        }

        @Override
        public PersonContactInfo[] newArray(int size) {
            return new PersonContactInfo[size];
        }
    };

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getPhoneType() {
        return mPhoneType;
    }

    public void setPhoneType(String phoneType) {
        mPhoneType = phoneType;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
