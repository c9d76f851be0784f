/*
 * Holds the signed-in customer's account, which Gson maps to and from the server's JSON through
 * the SerializedName keys. Names, contact details, street address, account id, preferred store and
 * the loyalty flag have setters, so a form can write edits into the same object before it is sent.
 * The key, username, coordinates, partner organization, app settings and terms acceptance fields
 * have no setters, so only deserialization fills them.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import com.google.gson.annotations.SerializedName;

/**
 * The signed in customer's account: name, contact details, address and preferred store. Kept in
 * the preferences as JSON.
 */
public class User {

    // Keys
    @SerializedName("AccountWk")
    private String mKey;
    /**
     * Unlike the key above, the account id can be replaced through setAccountId.
     */
    @SerializedName("AccountId")
    private String mAccountId;
    /**
     * The partner organization and app settings are numeric; when the JSON lacks them they stay 0,
     * the int default.
     */
    @SerializedName("PartnerOrgWk")
    private int mPartnerOrg;
    @SerializedName("AppSettingsWk")
    private int mAppSettings;

    // Names
    @SerializedName("UserName")
    private String mUsername;
    @SerializedName("FirstName")
    private String mFirstName;
    @SerializedName("MiddleName")
    private String mMiddleName;
    @SerializedName("LastName")
    private String mLastName;

    // Contact information
    @SerializedName("EmailAddress")
    private String mEmail;
    @SerializedName("HomePhone")
    private String mHomePhone;
    @SerializedName("WorkPhone")
    private String mWorkPhone;
    @SerializedName("MobilePhone")
    private String mMobilePhone;

    // Address
    @SerializedName("Address1")
    private String mStreet;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("ZipCode")
    private String mZipCode;
    /**
     * Coordinates arrive as strings and have no setters, so editing the street, city or zip code
     * here does not change them.
     */
    @SerializedName("Latitude")
    private String mLatitude;
    @SerializedName("Longitude")
    private String mLongitude;

    /** -1 when the customer has no preferred store */
    @SerializedName("PreferredStoreId")
    private int mPreferredStoreId = -1;

    /**
     * Terms acceptance details have no setters; they hold whatever the JSON carried, or null.
     */
    @SerializedName("AcceptedTermsOfServiceSourceIpAddress")
    private String mTermsAcceptanceIpAddress;
    @SerializedName("AcceptedTermsOfServiceDate")
    private String mTermsAcceptanceDate;

    /** Set by the app once it knows whether the customer has loyalty accounts */
    @SerializedName("HasLoyalty")
    private boolean mHasLoyalty;

    /**
     * Gson builds the object through this constructor, so the -1 initializer of mPreferredStoreId
     * still holds whenever PreferredStoreId is missing from the JSON.
     */
    public User() {
    }

    public String getKey() {
        return mKey;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public void setMiddleName(String middleName) {
        mMiddleName = middleName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getHomePhone() {
        return mHomePhone;
    }

    public void setHomePhone(String homePhone) {
        mHomePhone = homePhone;
    }

    public String getWorkPhone() {
        return mWorkPhone;
    }

    public void setWorkPhone(String workPhone) {
        mWorkPhone = workPhone;
    }

    public String getMobilePhone() {
        return mMobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        mMobilePhone = mobilePhone;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public int getPreferredStoreId() {
        return mPreferredStoreId;
    }

    /**
     * Pass -1 for no preferred store, matching the field's default.
     */
    public void setPreferredStoreId(int preferredStoreId) {
        mPreferredStoreId = preferredStoreId;
    }

    public int getPartnerOrg() {
        return mPartnerOrg;
    }

    public int getAppSettings() {
        return mAppSettings;
    }

    public String getTermsAcceptanceIpAddress() {
        return mTermsAcceptanceIpAddress;
    }

    public String getTermsAcceptanceDate() {
        return mTermsAcceptanceDate;
    }

    /**
     * False until setHasLoyalty is called or the JSON carries HasLoyalty as true.
     */
    public boolean hasLoyalty() {
        return mHasLoyalty;
    }

    public void setHasLoyalty(boolean hasLoyalty) {
        mHasLoyalty = hasLoyalty;
    }
}
