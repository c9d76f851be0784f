/*
 * Models a special offer message on top of JourneyMessage by adding a category name, a group name
 * and an OfferType. It is filled either by Gson through the @SerializedName keys or by fromJson
 * from an org.json JSONObject. It travels between components as a Parcel in which JourneyMessage's
 * fields come first and this class's three fields follow.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import org.json.JSONObject;

public class SpecialOffer extends JourneyMessage implements Parcelable {

    //region [Static]
    //-------------------------------------

    public static final String CATEGORY_SERVICE_AND_PARTS = "Service & Parts";
    public static final String CATEGORY_VEHICLES = "Vehicles";

    public static final Creator<SpecialOffer> CREATOR = new Creator<SpecialOffer>() {
        @Override
        public SpecialOffer createFromParcel(Parcel source) {
            return new SpecialOffer(source);
        }

        @Override
        public SpecialOffer[] newArray(int size) {
            return new SpecialOffer[size];
        }
    };

    //endregion

    //region [Member Variables]
    //-------------------------------------

    @SerializedName(value = "CategoryGroupName")
    private String mCategoryName;

    /**
     * The keys are paired across: "CategoryName" fills mGroupName while "CategoryGroupName" fills
     * mCategoryName. fromJson uses the same pairing, so the Gson path and the JSONObject path
     * agree.
     */
    @SerializedName(value = "CategoryName")
    private String mGroupName;

    @SerializedName(value = "OfferType")
    private OfferType mOfferType;

    //endregion

    public SpecialOffer() {
        super();
    }

    /**
     * super(in) reads JourneyMessage's fields first, matching writeToParcel. Then the two strings
     * and the enum are read in the order they are written.
     */
    private SpecialOffer(Parcel in) {
        super(in);

        mCategoryName = in.readString();
        mGroupName = in.readString();

        mOfferType = iM3ParcelHelper.readEnum(in, OfferType.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(mCategoryName);
        dest.writeString(mGroupName);

        iM3ParcelHelper.writeEnum(dest, mOfferType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //region [Getters & Setters]
    //-------------------------------------

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String name) {
        mCategoryName = name;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public void setGroupName(String name) {
        mGroupName = name;
    }

    public OfferType getOfferType() {
        return mOfferType;
    }

    /**
     * Turns the raw int from JSON into an OfferType through OfferType.from before storing it.
     */
    public void setOfferType(int offerType) {
        setOfferType(OfferType.from(offerType));
    }

    public void setOfferType(OfferType offerType) {
        mOfferType = offerType;
    }

    //endregion

    //region [Public Methods]
    //-------------------------------------

    public static SpecialOffer fromJson(JSONObject jsonObject) {
        SpecialOffer specialOffer = new SpecialOffer();

        specialOffer.setImageUrl(JsonHelper.getString(jsonObject, "ImageUrl"));
        specialOffer.setDeliveryDate(JsonHelper.getString(jsonObject, "DeliveryDate"));
        specialOffer.setExpiryDate(JsonHelper.getString(jsonObject, "ExpiryDate"));
        specialOffer.setClickThruUrl(JsonHelper.getString(jsonObject, "ClickThruUrl"));
        specialOffer.setId(jsonObject.optInt("MessageWk"));
        specialOffer.setTitle(JsonHelper.getString(jsonObject, "Title"));
        specialOffer.setCategoryName(JsonHelper.getString(jsonObject, "CategoryGroupName"));
        specialOffer.setGroupName(JsonHelper.getString(jsonObject, "CategoryName"));
        specialOffer.setOfferType(jsonObject.optInt("OfferType"));
        specialOffer.setDigitalWalletEnabled(jsonObject.optBoolean("IsDigitalWalletEnabled"));
        specialOffer.setDigitalPassUrl(JsonHelper.getString(jsonObject, "DigitalPassUrl"));

        return specialOffer;
    }

    //endregion
}
