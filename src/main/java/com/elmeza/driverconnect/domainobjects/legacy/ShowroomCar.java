/*
 * Holds one showroom vehicle listing that Gson fills from the JSON keys named in @SerializedName,
 * and carries it between Android components as a Parcel. writeToParcel first lets Car write its
 * own fields, then appends this class's fields in a fixed order; the Parcel constructor reads them
 * back in the same order through super(in) and readFromParcel. The pricing display helpers read
 * the first PricingGroup of mPricing: its first item gives the headline price and its second item
 * gives an asterisked footer. Three nested comparators order cars by name, by mDistanceFromUser or
 * by mPrice; the distance has no @SerializedName key and is set through setDistanceFromUser.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.VehicleImage;
import com.elmeza.driverconnect.utils.FormatHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.Comparator;
import java.util.List;

public class ShowroomCar extends Car implements Parcelable {

    //region [Static]
    //-------------------------------------

    public static final Creator<ShowroomCar> CREATOR = new Creator<ShowroomCar>() {
        @Override
        public ShowroomCar createFromParcel(Parcel in) {
            return new ShowroomCar(in);
        }

        @Override
        public ShowroomCar[] newArray(int size) {
            return new ShowroomCar[size];
        }
    };

    //endregion

    //region [Non-Serialized Member Variables]
    //-------------------------------------

    private double mDistanceFromUser;

    //endregion

    //region [Member Variables]
    //-------------------------------------

    @SerializedName(value = "PrimaryMakeCount")
    private boolean mPrimaryMake;

    @SerializedName(value = "DisplayPricingDisclaimer")
    private boolean mDisplayPricingDisclaimer;

    @SerializedName(value = "DisplayPricingDisclaimerAsterisk")
    private boolean mDisplayPricingDisclaimerAsterisk;

    @SerializedName(value = "NewUsed")
    private CarCondition mCondition;

    /**
     * Stored as an int read from the "OrgWk" key, but getStoreId and setStoreId expose it as a
     * String.
     */
    @SerializedName(value = "OrgWk")
    private int mStoreId;

    @SerializedName(value = "VehicleCount")
    private int mVehicleCount;

    @SerializedName(value = "MPG_City")
    private int mMpgCity;

    @SerializedName(value = "MPG_Highway")
    private int mMpgHighway;

    @SerializedName(value = "Price")
    private double mPrice;

    @SerializedName(value = "MinPrice")
    private double mMinPrice;

    @SerializedName(value = "SortOrder")
    private int mSortOrder;

    @SerializedName(value = "Description")
    private String mDescription;

    @SerializedName(value = "ExteriorColor")
    private String mExteriorColor;

    @SerializedName(value = "InteriorColor")
    private String mInteriorColor;

    @SerializedName(value = "Transmission")
    private String mTransmission;

    @SerializedName(value = "DriveTrain")
    private String mDriveTrain;

    @SerializedName(value = "Engine")
    private String mEngine;

    @SerializedName(value = "EngineSize")
    private String mEngineSize;

    @SerializedName(value = "VehicleImages")
    private List<VehicleImage> mImageUrlList;

    @SerializedName(value = "VehicleImageUrl2")
    private String mCertifiedUsedImageUrl;

    @SerializedName(value = "DoorCount")
    private int mDoorCount;

    @SerializedName(value = "IsCpoBadgeUploaded")
    private boolean mIsCpoBadgeUploaded;

    @SerializedName(value = "InventoryDisclaimerUrl")
    private String mInventoryDisclaimerUrl;

    @SerializedName(value = "Tagline")
    private String mTagline;

    @SerializedName(value = "SubTrimLevel")
    private String mSubTrimLevel;

    @SerializedName(value = "PayLoadCapacity")
    private String mPayloadCapacity;

    @SerializedName(value = "SeatingCapacity")
    private String mSeatingCapacity;

    @SerializedName(value = "WheelBase")
    private String mWheelBase;

    @SerializedName(value = "BodyDescription")
    private String mBodyDescription;

    @SerializedName(value = "EngineDescription")
    private String mEngineDescription;

    @SerializedName(value = "TransmissionDescription")
    private String mTransmissionDescription;

    @SerializedName(value = "TransmissionType")
    private String mTransmissionType;

    @SerializedName(value = "InteriorDescription")
    private String mInteriorDescription;

    @SerializedName(value = "Stock")
    private String mStockNumber;

    @SerializedName(value = "Latitude")
    private String mLatitude;

    @SerializedName(value = "Longitude")
    private String mLongitude;

    /**
     * Every display-price helper below reads from this. When it is null, getPricingGroups returns
     * null.
     */
    @SerializedName(value = "pricing")
    private Pricing mPricing;

    @SerializedName(value = "PricingDisclaimer")
    private String mPricingDisclaimer;

    @SerializedName(value = "MPGDisclaimer")
    private String mMPGDisclaimer;

    @SerializedName(value = "StandardFeatures")
    private List<String> StandardFeatures;

    @SerializedName(value = "DealerAddedFeatures")
    private List<String> DealerAddedFeatures;

    @SerializedName(value = "MechanicalDescription")
    private String mMechanicalDescription;

    //endregion

    //region [Enums]
    //-------------------------------------

    public enum SortOrder {
        PRICE, DISTANCE, ALPHABETICAL
    }

    //endregion

    public ShowroomCar() {
        // Gson can call this no-arg constructor. Every field starts at its Java default (false, 0,
        // 0.0 or null) until deserialization or a setter fills it.
        super();
    }

    /**
     * super(in) must run first. Car's writeToParcel writes its fields before this class's, so the
     * Parcel has to be read back in that same order.
     */
    protected ShowroomCar(Parcel in) {
        super(in);

        readFromParcel(in);
    }

    /**
     * The field order here is a contract with readFromParcel. Each value must be read at the same
     * position and with the matching type. A field added, removed or moved in one method must be
     * changed the same way in the other, or every later value is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The four booleans and the CarCondition enum go through iM3ParcelHelper, and
        // readFromParcel uses its matching readBoolean and readEnum calls in the same order.
        iM3ParcelHelper.writeBoolean(dest, mPrimaryMake);
        iM3ParcelHelper.writeBoolean(dest, mDisplayPricingDisclaimer);
        iM3ParcelHelper.writeBoolean(dest, mDisplayPricingDisclaimerAsterisk);
        iM3ParcelHelper.writeBoolean(dest, mIsCpoBadgeUploaded);

        iM3ParcelHelper.writeEnum(dest, mCondition);

        dest.writeInt(mStoreId);
        dest.writeInt(mVehicleCount);
        dest.writeInt(mMpgCity);
        dest.writeInt(mMpgHighway);
        dest.writeInt(mDoorCount);

        dest.writeDouble(mPrice);
        dest.writeDouble(mMinPrice);

        dest.writeInt(mSortOrder);

        dest.writeString(mDescription);
        dest.writeString(mExteriorColor);
        dest.writeString(mInteriorColor);
        dest.writeString(mTransmission);
        dest.writeString(mDriveTrain);
        dest.writeString(mEngine);
        dest.writeString(mEngineSize);
        dest.writeString(mCertifiedUsedImageUrl);
        dest.writeString(mInventoryDisclaimerUrl);
        dest.writeString(mTagline);
        dest.writeString(mSubTrimLevel);
        dest.writeString(mPayloadCapacity);
        dest.writeString(mSeatingCapacity);
        dest.writeString(mWheelBase);
        dest.writeString(mBodyDescription);
        dest.writeString(mEngineDescription);
        dest.writeString(mTransmissionDescription);
        dest.writeString(mTransmissionType);
        dest.writeString(mInteriorDescription);
        dest.writeString(mStockNumber);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
        dest.writeString(mPricingDisclaimer);
        dest.writeString(mMPGDisclaimer);

        // A nested Parcelable written with the caller's flags; readFromParcel loads it with
        // Pricing's class loader.
        dest.writeParcelable(mPricing, flags);

        dest.writeStringList(StandardFeatures);
        dest.writeStringList(DealerAddedFeatures);

        // Written as a typed list so readFromParcel can rebuild each VehicleImage through
        // VehicleImage.CREATOR.
        dest.writeTypedList(mImageUrlList);

        dest.writeDouble(mDistanceFromUser);

        // This is the last value in the Parcel, and readFromParcel reads it last too.
        dest.writeString(mMechanicalDescription);
    }

    /**
     * Called only from the Parcel constructor, after super(in) has consumed Car's fields. It
     * mirrors writeToParcel step for step.
     */
    private void readFromParcel(Parcel in) {
        mPrimaryMake = iM3ParcelHelper.readBoolean(in);
        mDisplayPricingDisclaimer = iM3ParcelHelper.readBoolean(in);
        mDisplayPricingDisclaimerAsterisk = iM3ParcelHelper.readBoolean(in);
        mIsCpoBadgeUploaded = iM3ParcelHelper.readBoolean(in);

        mCondition = iM3ParcelHelper.readEnum(in, CarCondition.class);

        mStoreId = in.readInt();
        mVehicleCount = in.readInt();
        mMpgCity = in.readInt();
        mMpgHighway = in.readInt();
        mDoorCount = in.readInt();

        mPrice = in.readDouble();
        mMinPrice = in.readDouble();

        mSortOrder = in.readInt();

        mDescription = in.readString();
        mExteriorColor = in.readString();
        mInteriorColor = in.readString();
        mTransmission = in.readString();
        mDriveTrain = in.readString();
        mEngine = in.readString();
        mEngineSize = in.readString();
        mCertifiedUsedImageUrl = in.readString();
        mInventoryDisclaimerUrl = in.readString();
        mTagline = in.readString();
        mSubTrimLevel = in.readString();
        mPayloadCapacity = in.readString();
        mSeatingCapacity = in.readString();
        mWheelBase = in.readString();
        mBodyDescription = in.readString();
        mEngineDescription = in.readString();
        mTransmissionDescription = in.readString();
        mTransmissionType = in.readString();
        mInteriorDescription = in.readString();
        mStockNumber = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
        mPricingDisclaimer = in.readString();
        mMPGDisclaimer = in.readString();

        mPricing = in.readParcelable(Pricing.class.getClassLoader());

        // createStringArrayList and createTypedArrayList build new lists from what writeStringList
        // and writeTypedList wrote. A list that was null when written comes back as null.
        StandardFeatures = in.createStringArrayList();
        DealerAddedFeatures = in.createStringArrayList();

        mImageUrlList = in.createTypedArrayList(VehicleImage.CREATOR);

        mDistanceFromUser = in.readDouble();

        mMechanicalDescription = in.readString();
    }

    //region [Getters & Setters]
    //-------------------------------------

    public boolean isCpoBadgeUploaded() {
        return mIsCpoBadgeUploaded;
    }

    public void setIsCpoBadgeUploaded(boolean uploaded) {
        mIsCpoBadgeUploaded = uploaded;
    }

    public boolean displayPricingDisclaimer() {
        return mDisplayPricingDisclaimer;
    }

    public void setDisplayPricingDisclaimer(boolean display) {
        mDisplayPricingDisclaimer = display;
    }

    public boolean displayPricingDisclaimerAsterisk() {
        return mDisplayPricingDisclaimerAsterisk;
    }

    public void setDisplayPricingDisclaimerAsterisk(boolean display) {
        mDisplayPricingDisclaimerAsterisk = display;
    }

    /**
     * Renders the int id as decimal text: an unset id gives "0" and 42 gives "42".
     */
    public String getStoreId() {
        return Integer.toString(mStoreId);
    }

    /**
     * Parses decimal text. If Integer.parseInt rejects the input, such as "abc" or null, it logs a
     * warning and keeps the previous id instead of throwing.
     */
    public void setStoreId(String storeId) {
        try {
            mStoreId = Integer.parseInt(storeId);
        } catch(NumberFormatException e) {
            iM3Logger.w(e);
        }
    }

    public int getMpgCity() {
        return mMpgCity;
    }

    public void setMpgCity(int mpgCity) {
        mMpgCity = mpgCity;
    }

    public int getMpgHighway() {
        return mMpgHighway;
    }

    public void setMpgHighway(int mpgHighway) {
        mMpgHighway = mpgHighway;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public double getMinPrice() {
        return mMinPrice;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getVehicleCount() {
        return mVehicleCount;
    }

    public String getExteriorColor() {
        return mExteriorColor;
    }

    public void setExteriorColor(String exteriorColor) {
        mExteriorColor = exteriorColor;
    }

    public String getInteriorColor() {
        return mInteriorColor;
    }

    public void setInteriorColor(String interiorColor) {
        mInteriorColor = interiorColor;
    }

    public String getTransmission() {
        return mTransmission;
    }

    public void setTransmission(String transmission) {
        mTransmission = transmission;
    }

    public String getDriveTrain() {
        return mDriveTrain;
    }

    public void setDriveTrain(String driveTrain) {
        mDriveTrain = driveTrain;
    }

    public String getEngine() {
        return mEngine;
    }

    public void setEngine(String engine) {
        mEngine = engine;
    }

    public String getEngineSize() {
        return mEngineSize;
    }

    public void setEngineSize(String engineSize) {
        mEngineSize = engineSize;
    }

    public String getCertifiedUsedImageUrl() {
        return mCertifiedUsedImageUrl;
    }

    public void setCertifiedUsedImageUrl(String certifiedUsedImageUrl) {
        mCertifiedUsedImageUrl = certifiedUsedImageUrl;
    }

    /**
     * Returns the field itself, not a copy. Changes a caller makes to the list show up in this car
     * and in what a later writeToParcel writes.
     */
    public List<VehicleImage> getImageUrlList() {
        return mImageUrlList;
    }

    public int getDoorCount() {
        return mDoorCount;
    }

    public void setDoorCount(int doorCount) {
        mDoorCount = doorCount;
    }

    public void setInventoryDisclaimerUrl(String url) {
        mInventoryDisclaimerUrl = url;
    }

    public String getTagline() {
        return mTagline;
    }

    public void setTagline(String tagline) {
        mTagline = tagline;
    }

    public String getSubTrimLevel() {
        return mSubTrimLevel;
    }

    public void setSubTrimLevel(String subTrimLevel) {
        mSubTrimLevel = subTrimLevel;
    }

    public String getPayloadCapacity() {
        return mPayloadCapacity;
    }

    public void setPayloadCapacity(String payloadCapacity) {
        mPayloadCapacity = payloadCapacity;
    }

    public String getSeatingCapacity() {
        return mSeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        mSeatingCapacity = seatingCapacity;
    }

    public String getWheelBase() {
        return mWheelBase;
    }

    public void setWheelBase(String wheelBase) {
        mWheelBase = wheelBase;
    }

    public String getBodyDescription() {
        return mBodyDescription;
    }

    public void setBodyDescription(String bodyDescription) {
        mBodyDescription = bodyDescription;
    }

    public String getEngineDescription() {
        return mEngineDescription;
    }

    public void setEngineDescription(String engineDescription) {
        mEngineDescription = engineDescription;
    }

    public String getTransmissionDesc() {
        return mTransmissionDescription;
    }

    public void setTransmissionDesc(String transmissionDescription) {
        mTransmissionDescription = transmissionDescription;
    }

    public void setTransmissionType(String transmissionType) {
        mTransmissionType = transmissionType;
    }

    public String getInteriorDescription() {
        return mInteriorDescription;
    }

    public void setInteriorDescription(String interiorDescription) {
        mInteriorDescription = interiorDescription;
    }

    public List<String> getStandardFeatures() {
        return StandardFeatures;
    }

    public void setStandardFeatures(List<String> standardFeatures) {
        StandardFeatures = standardFeatures;
    }

    public List<String> getDealerAddedFeatures() {
        return DealerAddedFeatures;
    }

    public void setDealerAddedFeatures(List<String> dealerAddedFeatures) {
        DealerAddedFeatures = dealerAddedFeatures;
    }

    public String getStockNumber() {
        return mStockNumber;
    }

    public void setStockNumber(String stockNumber) {
        mStockNumber = stockNumber;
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

    /**
     * Null when there is no Pricing object; otherwise the groups that the Pricing holds.
     */
    public List<PricingGroup> getPricingGroups() {
        return (mPricing != null) ? mPricing.getGroups() : null;
    }

    /**
     * The first pricing group is the one shown. Returns null when MiscUtils.isEmpty reports no
     * groups; otherwise getPricingGroups is called a second time for the get, and it reads the
     * same mPricing.
     */
    public PricingGroup getDisplayPriceGroup() {
        return MiscUtils.isEmpty(getPricingGroups()) ? null : getPricingGroups().get(0);
    }

    /**
     * The headline price is the first item of the display group. Returns null when there is no
     * group or MiscUtils.isEmpty reports its item list empty.
     */
    public PricingItem getDisplayPrice() {
        PricingGroup displayPriceGroup = getDisplayPriceGroup();

        return displayPriceGroup == null || MiscUtils.isEmpty(displayPriceGroup.getItems()) ? null : displayPriceGroup.getItems().get(0);
    }

    /**
     * The label of the headline price item, or null when getDisplayPrice finds none.
     */
    public String getDisplayPriceHeader() {
        PricingItem priceItem = getDisplayPrice();

        return (priceItem == null) ? null : priceItem.getName();
    }

    /**
     * Builds the footer from the second item of the first pricing group. For example, an item
     * named "Savings" gives "*Savings " followed by FormatHelper.formatCurrency's text for its
     * value, called with 0 as the second argument. Returns null when there is no group, the group
     * has fewer than two items, or that item's name is null or empty.
     */
    public String getDisplayPriceFooter() {
        PricingGroup displayPriceGroup = getDisplayPriceGroup();

        if (displayPriceGroup != null) {
            if (displayPriceGroup.getItems() != null && displayPriceGroup.getItems().size() > 1) {
                PricingItem displayFooterItem = displayPriceGroup.getItems().get(1);

                String footerHeader = displayFooterItem.getName();

                // A null or empty name skips the footer even when the item carries a value.
                if (!TextUtils.isEmpty(footerHeader)) {
                    String footerAmount = FormatHelper.formatCurrency(displayFooterItem.getValue(), 0);

                    StringBuilder sb = new StringBuilder();

                    sb.append("*");
                    sb.append(footerHeader);
                    sb.append(" ");
                    sb.append(footerAmount);

                    return sb.toString();
                }
            }
        }

        return null;
    }

    public String getPricingDisclaimer() {
        return mPricingDisclaimer;
    }

    public void setPricingDisclaimer(String pricingDisclaimer) {
        this.mPricingDisclaimer = pricingDisclaimer;
    }

    public String getMpgDisclaimer() {
        return mMPGDisclaimer;
    }

    public void setMpgDisclaimer(String mpgDisclaimer) {
        this.mMPGDisclaimer = mpgDisclaimer;
    }

    /**
     * True only when disclaimer text exists and at least one MPG figure is positive. With a
     * disclaimer, city 0 and highway 30 gives true; both at 0 gives false whatever the text.
     */
    public boolean displayMpgDisclaimer() {
        return (!TextUtils.isEmpty(getMpgDisclaimer()) && (getMpgCity() > 0 || getMpgHighway() > 0));
    }

    public double getDistanceFromUser() {
        return mDistanceFromUser;
    }

    public void setDistanceFromUser(double distanceFromUser) {
        mDistanceFromUser = distanceFromUser;
    }

    public String getMechanicalDescription() {
        return mMechanicalDescription;
    }

    public void setMechanicalDescription(String mechanicalDescription) {
        this.mMechanicalDescription = mechanicalDescription;
    }

    public CarCondition getCondition() {
        return mCondition;
    }

    public void setCondition(CarCondition carCondition) {
        mCondition = carCondition;
    }

    //endregion

    //region [Comparators]

    public static class NameComparator implements Comparator<ShowroomCar> {
        /**
         * Delegates to Car.NameComparator, creating a new one for every comparison, so lists of
         * ShowroomCar sort by Car's name rule.
         */
        @Override
        public int compare(ShowroomCar mCar, ShowroomCar yCar) {
            return new Car.NameComparator().compare(mCar, yCar);
        }
    }

    /**
     * Orders by ascending mDistanceFromUser, nearest first: 2.5 against 7.0 gives -1, equal
     * distances give 0, and any other case gives 1.
     */
    public static class DistanceComparator implements Comparator<ShowroomCar> {
        @Override
        public int compare(ShowroomCar mCar, ShowroomCar yCar) {
            return (mCar.getDistanceFromUser() < yCar.getDistanceFromUser())
                    ? -1
                    : (mCar.getDistanceFromUser() == yCar.getDistanceFromUser()) ? 0 : 1;
        }
    }

    /**
     * Orders by ascending mPrice, cheapest first, with the same -1, 0, 1 pattern; 19999.0 against
     * 25000.0 gives -1.
     */
    public static class PriceComparator implements Comparator<ShowroomCar> {
        @Override
        public int compare(ShowroomCar mCar, ShowroomCar yCar) {
            return (mCar.getPrice() < yCar.getPrice()) ? -1 : (mCar.getPrice() == yCar.getPrice()) ? 0 : 1;
        }
    }

    //endregion
}
