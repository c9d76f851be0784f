/*
 * Carries an account's totals and point history as Gson fills them from the API; it is not
 * parcelable and is only read through getters.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Details of a loyalty account: its totals and its point history.
 */
public class LoyaltyDetails {

    @SerializedName("CustomerId")
    private int mCustomerId;

    @SerializedName("Name")
    private String mName;

    @SerializedName("Points")
    private int mPoints;

    @SerializedName("Balance")
    private double mBalance;

    /**
     * Stays null when the JSON has no "PointHistory" key, since no list is created here.
     */
    @SerializedName("PointHistory")
    private List<PointHistory> mPointHistory;

    public LoyaltyDetails() {
    }

    public int getCustomerId() {
        return mCustomerId;
    }

    public String getName() {
        return mName;
    }

    public int getPoints() {
        return mPoints;
    }

    public double getBalance() {
        return mBalance;
    }

    public List<PointHistory> getPointHistory() {
        return mPointHistory;
    }
}
