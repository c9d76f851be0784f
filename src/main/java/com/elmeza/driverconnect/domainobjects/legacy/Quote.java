/*
 * Carries the customer's contact details and one vehicle's description, keyed for JSON by the
 * @SerializedName values. The Parcel form has fourteen fields. The store id is an int written
 * first, and the thirteen strings follow in declaration order. readFromParcel must keep that same
 * sequence. This class has no fromJson of its own, so any JSON conversion happens outside it
 * through Gson and these annotations.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressLint("NamingConvention")
public class Quote implements Parcelable {

    /**
     * The only numeric field. It is written with writeInt, so it must stay the first read in
     * readFromParcel.
     */
    @SerializedName("StoreId")
    private int mStoreId;
    /**
     * The JSON keys "First" and "Last" differ from the field names. Only the annotation ties them
     * together.
     */
    @SerializedName("First")
    private String mFirstName;
    @SerializedName("Last")
    private String mLastName;
    @SerializedName("Email")
    private String mEmail;
    @SerializedName("Phone")
    private String mPhone;
    @SerializedName("Make")
    private String mMake;
    @SerializedName("Model")
    private String mModel;
    /**
     * Kept as free text with no format check, as are all the vehicle fields below.
     */
    @SerializedName("VIN")
    private String mVin;
    @SerializedName("StockNumber")
    private String mStockNumber;
    @SerializedName("ExteriorColor")
    private String mExteriorColor;
    @SerializedName("InteriorColor")
    private String mInteriorColor;
    /**
     * A string, not a number, so values arrive and leave exactly as the source sent them.
     */
    @SerializedName("Cylinder")
    private String mCylinder;
    @SerializedName("EngineSize")
    private String mEngineSize;
    @SerializedName("DriveTrain")
    private String mDriveTrain;

    public Quote() {
    }

    protected Quote(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<Quote> CREATOR = new Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel in) {
            return new Quote(in);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };

    /**
     * Thirteen consecutive strings follow the int. Since every one is the same type, a misordered
     * line on either side would go unnoticed and shift values between fields, such as make into
     * model.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mStoreId);
        dest.writeString(this.mFirstName);
        dest.writeString(this.mLastName);
        dest.writeString(this.mEmail);
        dest.writeString(this.mPhone);
        dest.writeString(this.mMake);
        dest.writeString(this.mModel);
        dest.writeString(this.mVin);
        dest.writeString(this.mStockNumber);
        dest.writeString(this.mExteriorColor);
        dest.writeString(this.mInteriorColor);
        dest.writeString(this.mCylinder);
        dest.writeString(this.mEngineSize);
        dest.writeString(this.mDriveTrain);
    }

    /**
     * Follows writeToParcel field by field: store id, then name, email and phone, then the nine
     * vehicle strings ending with drive train.
     */
    private void readFromParcel(Parcel in) {
        this.mStoreId = in.readInt();
        this.mFirstName = in.readString();
        this.mLastName = in.readString();
        this.mEmail = in.readString();
        this.mPhone = in.readString();
        this.mMake = in.readString();
        this.mModel = in.readString();
        this.mVin = in.readString();
        this.mStockNumber = in.readString();
        this.mExteriorColor = in.readString();
        this.mInteriorColor = in.readString();
        this.mCylinder = in.readString();
        this.mEngineSize = in.readString();
        this.mDriveTrain = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStoreId() {
        return mStoreId;
    }

    public void setStoreId(int storeId) {
        mStoreId = storeId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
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

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getMake() {
        return mMake;
    }

    public void setMake(String make) {
        mMake = make;
    }

    /**
     * The accessors are not in field order (stock number comes before model here). This has no
     * effect on the parcel layout, which is fixed only by writeToParcel and readFromParcel.
     */
    public String getStockNumber() {
        return mStockNumber;
    }

    public void setStockNumber(String stockNumber) {
        mStockNumber = stockNumber;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getVin() {
        return mVin;
    }

    public void setVin(String vin) {
        mVin = vin;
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

    public String getCylinder() {
        return mCylinder;
    }

    public void setCylinder(String cylinder) {
        mCylinder = cylinder;
    }

    public String getEngineSize() {
        return mEngineSize;
    }

    public void setEngineSize(String engineSize) {
        mEngineSize = engineSize;
    }

    public String getDriveTrain() {
        return mDriveTrain;
    }

    public void setDriveTrain(String driveTrain) {
        mDriveTrain = driveTrain;
    }
}
