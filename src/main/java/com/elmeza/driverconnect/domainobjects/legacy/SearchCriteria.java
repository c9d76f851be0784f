/*
 * Holds one set of search criteria as a plain data record that Gson maps to and from JSON through
 * the key named in each @SerializedName, and that Android can pass between components as a
 * Parcelable. writeToParcel and readFromParcel move all fifteen fields in one fixed order:
 * thirteen strings and two ints. readFromParcel is called only from the protected Parcel
 * constructor, which CREATOR uses to rebuild instances. Getters and setters do no parsing or
 * checking, so prices, years, distance and coordinates stay exactly as the strings that were set
 * or parsed.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressLint("NamingConvention")
public class SearchCriteria implements Parcelable {

    // ******************************************************************************************************************************************************
    // Members
    // ******************************************************************************************************************************************************
    @SerializedName("AccountId") private String mAccountId;
    @SerializedName("Color") private String mColor;
    @SerializedName("Distance") private String mDistance;
    /**
     * One of only two int fields; when the JSON lacks this key, Gson leaves it at the Java default
     * of 0 rather than null.
     */
    @SerializedName("InventorySearchCriteriaWk") private int mInventorySearchCriteriaWk;
    @SerializedName("Latitude") private String mLatitude;
    @SerializedName("Longitude") private String mLongitude;
    /**
     * The price and year bounds are plain strings with no ordering check, so a MinPrice above
     * MaxPrice is stored as given.
     */
    @SerializedName("MaxPrice") private String mMaxPrice;
    @SerializedName("MaxYear") private String mMaxYear;
    @SerializedName("MinPrice") private String mMinPrice;
    @SerializedName("MinYear") private String mMinYear;
    @SerializedName("NewUsed") private String mNewUsed;
    @SerializedName("SearchCriteriaName") private String mSearchCriteriaName;
    @SerializedName("StdMake") private String mStdMake;
    @SerializedName("StdModel") private String mStdModel;
    /**
     * Like mInventorySearchCriteriaWk, this is an int, so it reads as 0 when the JSON omits
     * StoreId.
     */
    @SerializedName("StoreId") private int mStoreId;

    // ******************************************************************************************************************************************************
    // Constructors
    // ******************************************************************************************************************************************************
    public SearchCriteria() {}

    /**
     * Rebuilds an instance from a parcel for CREATOR; the read order lives only in readFromParcel.
     */
    protected SearchCriteria(Parcel in) {
        readFromParcel(in);
    }

    // ******************************************************************************************************************************************************
    // Parcelable Implementation
    // ******************************************************************************************************************************************************
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This order is the wire format. Adding, removing or moving a field here without the same
        // change in readFromParcel shifts every later value, for example making readInt consume
        // bytes that were written as a string.
        out.writeString(mAccountId);
        out.writeString(mColor);
        out.writeString(mDistance);
        out.writeInt(mInventorySearchCriteriaWk);
        out.writeString(mLatitude);
        out.writeString(mLongitude);
        out.writeString(mMaxPrice);
        out.writeString(mMaxYear);
        out.writeString(mMinPrice);
        out.writeString(mMinYear);
        out.writeString(mNewUsed);
        out.writeString(mSearchCriteriaName);
        out.writeString(mStdMake);
        out.writeString(mStdModel);
        out.writeInt(mStoreId);
    }

    private void readFromParcel(Parcel in) {
        // Mirrors writeToParcel step for step. Parcel's writeString and readString carry null, so
        // unset string fields come back as null.
        mAccountId = in.readString();
        mColor = in.readString();
        mDistance = in.readString();
        mInventorySearchCriteriaWk = in.readInt();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mMaxPrice = in.readString();
        mMaxYear = in.readString();
        mMinPrice = in.readString();
        mMinYear = in.readString();
        mNewUsed = in.readString();
        mSearchCriteriaName = in.readString();
        mStdMake = in.readString();
        mStdModel = in.readString();
        mStoreId = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android locates this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and named exactly this.
     */
    public static final Creator<SearchCriteria> CREATOR = new Creator<SearchCriteria>() {
        @Override
        public SearchCriteria createFromParcel(Parcel source) {
            return new SearchCriteria(source);
        }

        @Override
        public SearchCriteria[] newArray(int size) {
            // The returned array holds only nulls; Parcel fills it when reading typed arrays.
            return new SearchCriteria[size];
        }
    };

    // ******************************************************************************************************************************************************
    // Data Access
    // ******************************************************************************************************************************************************
    public String getAccountId() {
        return mAccountId;
    }

    /**
     * Every setter stores its argument unchanged, including null or empty strings.
     */
    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public int getInventorySearchCriteriaWk() {
        return mInventorySearchCriteriaWk;
    }

    public void setInventorySearchCriteriaWk(int inventorySearchCriteriaWk) {
        mInventorySearchCriteriaWk = inventorySearchCriteriaWk;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
    }

    public String getMaxPrice() {
        return mMaxPrice;
    }

    public void setMaxPrice(String maxPrice) {
        mMaxPrice = maxPrice;
    }

    public String getMaxYear() {
        return mMaxYear;
    }

    public void setMaxYear(String maxYear) {
        mMaxYear = maxYear;
    }

    public String getMinPrice() {
        return mMinPrice;
    }

    public void setMinPrice(String minPrice) {
        mMinPrice = minPrice;
    }

    public String getMinYear() {
        return mMinYear;
    }

    public void setMinYear(String minYear) {
        mMinYear = minYear;
    }

    public String getNewUsed() {
        return mNewUsed;
    }

    public void setNewUsed(String newUsed) {
        mNewUsed = newUsed;
    }

    public String getSearchCriteriaName() {
        return mSearchCriteriaName;
    }

    public void setSearchCriteriaName(String searchCriteriaName) {
        mSearchCriteriaName = searchCriteriaName;
    }

    public String getStdMake() {
        return mStdMake;
    }

    public void setStdMake(String stdMake) {
        mStdMake = stdMake;
    }

    public String getStdModel() {
        return mStdModel;
    }

    public void setStdModel(String stdModel) {
        mStdModel = stdModel;
    }

    public int getStoreId() {
        return mStoreId;
    }

    public void setStoreId(int storeId) {
        mStoreId = storeId;
    }
}
