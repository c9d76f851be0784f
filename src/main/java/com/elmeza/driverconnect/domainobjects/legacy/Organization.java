package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A store organization with the customer's loyalty accounts in it.
 */
public class Organization {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Accounts")
    private List<LoyaltyAccount> mAccounts;

    public Organization() {
    }

    public String getName() {
        return mName;
    }

    public List<LoyaltyAccount> getAccounts() {
        return mAccounts;
    }
}
