/*
 * Holds the fields every store message shares: id, title, image, delivery and expiry dates,
 * click-through URL and digital wallet data, filled by Gson or through setters. The class is
 * abstract and has no CREATOR, so only subclasses are parceled. Each subclass constructor calls
 * super(in) first, and each subclass writeToParcel calls super.writeToParcel first, then appends
 * its own fields.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

/**
 * A message the store sends the customer: message center messages, special offers and service
 * and parts messages.
 */
public abstract class JourneyMessage implements Parcelable {

    //region [Member Variables]
    //-------------------------------------

    @SerializedName(value = "MessageWk")
    private int mId;

    @SerializedName(value = "Title")
    private String mTitle;

    @SerializedName(value = "ImageUrl")
    private String mImageUrl;

    /**
     * Dates stay as the strings the API sends; nothing here parses them.
     */
    @SerializedName(value = "DeliveryDate")
    private String mDeliveryDate;

    @SerializedName(value = "ExpiryDate")
    private String mExpiryDate;

    @SerializedName(value = "ClickThruUrl")
    private String mClickThruUrl;

    @SerializedName(value = "IsDigitalWalletEnabled")
    private boolean mDigitalWalletEnabled;

    @SerializedName(value = "DigitalPassUrl")
    private String mDigitalPassUrl;

    //endregion

    public JourneyMessage() {
    }

    /**
     * Reads eight values in the exact order writeToParcel writes them. Subclass fields follow
     * right after, so a field added here must go at the same spot in both methods or every
     * subclass field shifts.
     */
    protected JourneyMessage(Parcel in) {
        mId = in.readInt();
        mTitle = in.readString();
        mImageUrl = in.readString();
        mDeliveryDate = in.readString();
        mExpiryDate = in.readString();
        mClickThruUrl = in.readString();
        // The boolean goes through iM3ParcelHelper and must stay paired with the writeBoolean call
        // in writeToParcel.
        mDigitalWalletEnabled = iM3ParcelHelper.readBoolean(in);
        mDigitalPassUrl = in.readString();
    }

    /**
     * Writes the shared fields first; subclasses depend on this and append theirs afterwards.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitle);
        dest.writeString(mImageUrl);
        dest.writeString(mDeliveryDate);
        dest.writeString(mExpiryDate);
        dest.writeString(mClickThruUrl);
        iM3ParcelHelper.writeBoolean(dest, mDigitalWalletEnabled);
        dest.writeString(mDigitalPassUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //region [Getters & Setters]
    //-------------------------------------

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public String getDeliveryDate() {
        return mDeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        mDeliveryDate = deliveryDate;
    }

    public String getExpiryDate() {
        return mExpiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        mExpiryDate = expiryDate;
    }

    public String getClickThruUrl() {
        return mClickThruUrl;
    }

    public void setClickThruUrl(String clickThruUrl) {
        mClickThruUrl = clickThruUrl;
    }

    public boolean isDigitalWalletEnabled() {
        return mDigitalWalletEnabled;
    }

    public void setDigitalWalletEnabled(boolean digitalWalletEnabled) {
        mDigitalWalletEnabled = digitalWalletEnabled;
    }

    public String getDigitalPassUrl() {
        return mDigitalPassUrl;
    }

    public void setDigitalPassUrl(String digitalPassUrl) {
        mDigitalPassUrl = digitalPassUrl;
    }

    //endregion
}
