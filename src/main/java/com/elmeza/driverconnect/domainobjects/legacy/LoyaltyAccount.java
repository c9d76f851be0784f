/*
 * Holds one loyalty account summary (customer id, name, description, points and balance) as Gson
 * maps it from the API, and carries it between components as a Parcelable.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A loyalty account of the customer in an organization. Its customer id gives its details.
 */
public class LoyaltyAccount implements Parcelable {

    @SerializedName("CustomerId")
    private int mCustomerId;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("Points")
    private int mPoints;

    /**
     * The balance is a double, so it is parceled with writeDouble and readDouble, while the points
     * use int calls.
     */
    @SerializedName("Balance")
    private double mBalance;

    public LoyaltyAccount() {
    }

    /**
     * Reads int, string, string, int, double, the order writeToParcel writes them. A mismatch
     * would read bytes as the wrong type rather than just swap values.
     */
    protected LoyaltyAccount(Parcel in) {
        mCustomerId = in.readInt();
        mName = in.readString();
        mDescription = in.readString();
        mPoints = in.readInt();
        mBalance = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCustomerId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeInt(mPoints);
        dest.writeDouble(mBalance);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an account from a Parcel, and newArray for typed
     * arrays.
     */
    public static final Creator<LoyaltyAccount> CREATOR = new Creator<LoyaltyAccount>() {
        @Override
        public LoyaltyAccount createFromParcel(Parcel source) {
            return new LoyaltyAccount(source);
        }

        @Override
        public LoyaltyAccount[] newArray(int size) {
            return new LoyaltyAccount[size];
        }
    };

    public int getCustomerId() {
        return mCustomerId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getPoints() {
        return mPoints;
    }

    public double getBalance() {
        return mBalance;
    }
}
