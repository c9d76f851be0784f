/*
 * Describes one store from the store locator, filled by Gson from the server keys, with a distance
 * to the user that the app computes and sets later. The object crosses component boundaries as a
 * Parcel, which also carries that distance. getFullAddress builds a display address from whichever
 * parts are present. Equality and hashing depend only on the store id, and NameComparator orders
 * lists by name.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

/**
 * Store.java
 * <p>
 * Data object representing a store (dealer location) as listed by the store locator. Its details
 * are in {@link StoreDetails}.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class Store implements Parcelable {

    @SerializedName("StoreId")
    private String mId;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Address")
    private String mAddress;

    @SerializedName("City")
    private String mCity;

    @SerializedName("State")
    private String mState;

    @SerializedName("ZipCode")
    private String mZipCode;

    @SerializedName("Phone")
    private String mPhone;

    @SerializedName("Email")
    private String mEmail;

    @SerializedName("AdvisorPhone")
    private String mAdvisorPhone;

    @SerializedName("ShuttlePhone")
    private String mShuttlePhone;

    // Latitude and longitude stay 0.0 when their keys are missing from the JSON, because Gson
    // leaves primitive fields at their defaults.
    @SerializedName("Latitude")
    private double mLatitude;

    @SerializedName("Longitude")
    private double mLongitude;

    /** Distance in miles from the user, computed by the app */
    private double mDistanceFromUser;


    public Store() {
    }

    // Protected so subclasses can rebuild the shared fields; the read order must stay the same as
    // in writeToParcel, ending with the three doubles.
    protected Store(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mZipCode = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mAdvisorPhone = in.readString();
        mShuttlePhone = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mDistanceFromUser = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mCity);
        dest.writeString(mState);
        dest.writeString(mZipCode);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mAdvisorPhone);
        dest.writeString(mShuttlePhone);
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
        // The computed distance is parcelled too, so a store passed to another screen keeps it.
        dest.writeDouble(mDistanceFromUser);
    }

    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };


    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getZipCode() {
        return mZipCode;
    }

    /**
     * Gets the address on two lines: street, then city, state and zip code
     *
     * @return The store's full address
     */
    public String getFullAddress() {
        // Each part is added only when it is non-empty, so no separator is left dangling.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(mAddress)) {
            sb.append(mAddress);
        }

        // Example: address "1 Main St", city "Springfield", no state and zip "12345" give "1 Main
        // St\nSpringfield 12345"; city and state alone give "Springfield, OH"; with every part
        // empty the result is "".
        StringBuilder cityLine = new StringBuilder();
        if (!TextUtils.isEmpty(mCity)) {
            cityLine.append(mCity);
        }
        if (!TextUtils.isEmpty(mState)) {
            if (cityLine.length() > 0) {
                cityLine.append(", ");
            }
            cityLine.append(mState);
        }
        if (!TextUtils.isEmpty(mZipCode)) {
            if (cityLine.length() > 0) {
                cityLine.append(" ");
            }
            cityLine.append(mZipCode);
        }

        if (cityLine.length() > 0) {
            // The newline goes in only when both lines have text, so a store with just a city line
            // returns a single line.
            if (sb.length() > 0) {
                sb.append("\n");
            }
            sb.append(cityLine);
        }
        return sb.toString();
    }

    public String getPhone() {
        return mPhone;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAdvisorPhone() {
        return mAdvisorPhone;
    }

    public String getShuttlePhone() {
        return mShuttlePhone;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getDistanceFromUser() {
        return mDistanceFromUser;
    }

    // Set by the app after it computes the distance; the value is not checked.
    public void setDistanceFromUser(double distanceFromUser) {
        mDistanceFromUser = distanceFromUser;
    }

    /**
     * Stores are equal when they have the same id, so a listed store matches its details.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Store)) {
            return false;
        }
        // A store with a null id equals only itself, so two stores without ids never match.
        return mId != null && mId.equals(((Store) o).mId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal stores share a non-null id and so the same hash, while every
        // store with a null id hashes to 0.
        return mId != null ? mId.hashCode() : 0;
    }

    // Compares names without regard to case, so null, "alpha" and "Beta" stay in that order; two
    // null names compare as equal.
    public static class NameComparator implements Comparator<Store> {

        @Override
        public int compare(Store lhs, Store rhs) {
            String lhsName = lhs.getName();
            String rhsName = rhs.getName();
            // Nulls should go to top of list
            if (lhsName != null || rhsName != null) {
                // A null lhs name sorts first; otherwise a null rhs name sorts first; when both
                // names are non-null, compareToIgnoreCase decides.
                return lhsName == null ? -1 : rhsName == null ? 1 : lhsName.compareToIgnoreCase(rhsName);
            }
            return 0;
        }
    }
}
