package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * StoreAppConfiguration.java
 * <p>
 * Data object to hold a collection of store application configuration values.
 */
@SuppressWarnings("unused")
public class StoreAppConfiguration implements Parcelable {

    @SerializedName("DisplayInventoryPrice")
    private boolean mDisplayInventoryPrice;

    @SerializedName("AdditionalMenuOptionTitle")
    private String mAdditionalMenuOptionTitle;

    @SerializedName("AdditionalMenuOptionUrl")
    private String mAdditionalMenuOptionUrl;


    public StoreAppConfiguration() { }


    private StoreAppConfiguration(Parcel in) {
        mDisplayInventoryPrice = (in.readByte() != 0);
        mAdditionalMenuOptionTitle = in.readString();
        mAdditionalMenuOptionUrl = in.readString();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (mDisplayInventoryPrice ? 1 : 0));
        dest.writeString(mAdditionalMenuOptionTitle);
        dest.writeString(mAdditionalMenuOptionUrl);
    }

    public static final Parcelable.Creator<StoreAppConfiguration> CREATOR = new Parcelable.Creator<StoreAppConfiguration>() {
        @Override
        public StoreAppConfiguration createFromParcel(Parcel in) {
            return new StoreAppConfiguration(in);
        }

        @Override
        public StoreAppConfiguration[] newArray(int size) {
            return new StoreAppConfiguration[size];
        }
    };


    /**
     * Gets a value indicating whether the price(s) should be displayed on the inventory listing and detail pages
     *
     * @return true if price(s) should be displayed, otherwise false
     */
    public boolean displayInventoryPrice() {
        return mDisplayInventoryPrice;
    }

    /**
     * Sets a value indicating whether the price(s) should be displayed on the inventory listing and detail pages
     *
     * @param displayInventoryPrice true if price(s) should be displayed, otherwise false
     */
    public void setDisplayInventoryPrice(boolean displayInventoryPrice) {
        mDisplayInventoryPrice = displayInventoryPrice;
    }

    /**
     * Gets the title that should display for the additional button/menu item option in the app
     *
     * @return The title that should display for the additional button/menu item option in the app
     */
    public String getAdditionalMenuOptionTitle() {
        return mAdditionalMenuOptionTitle;
    }

    /**
     * Sets the title that should display for the additional button/menu item option in the app
     *
     * @param additionalMenuOptionTitle The title that should display for the additional button/menu item option in the app
     */
    public void setAdditionalMenuOptionTitle(String additionalMenuOptionTitle) {
        mAdditionalMenuOptionTitle = additionalMenuOptionTitle;
    }

    /**
     * Gets the url that should be displayed/linked to for the additional button/menu item option in the app
     *
     * @return The url that should be displayed/linked to for the additional button/menu item option in the app
     */
    public String getAdditionalMenuOptionUrl() {
        return mAdditionalMenuOptionUrl;
    }

    /**
     * Sets the url that should be displayed/linked to for the additional button/menu item option in the app
     *
     * @param additionalMenuOptionUrl The url that should be displayed/linked to for the additional button/menu item option in the app
     */
    public void setAdditionalMenuOptionUrl(String additionalMenuOptionUrl) {
        mAdditionalMenuOptionUrl = additionalMenuOptionUrl;
    }
}
