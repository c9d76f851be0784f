/*
 * Represents one service transaction for a vehicle: descriptions, type key, number, amount, date,
 * mileage, store and nested Invoice and PaymentInfo objects. Gson fills it from JSON keys, and the
 * LinkedDomainObject base adds link data. Parcelable support writes the base part first, then
 * these fields in a fixed order that the private parcel constructor reads back. PAYMENT_INFO is
 * also used by UserVehicle to look up invoice links.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VehicleService extends LinkedDomainObject implements Parcelable {

    /**
     * CREATOR rebuilds instances through the private parcel constructor, which the Parcelable
     * contract requires.
     */
    public static final Creator<VehicleService> CREATOR = new Creator<VehicleService>() {
        @Override
        public VehicleService createFromParcel(Parcel source) {
            return new VehicleService(source);
        }

        @Override
        public VehicleService[] newArray(int size) {
            return new VehicleService[size];
        }
    };

    /**
     * Relation name used by UserVehicle.getInvoiceLinks and getInvoiceLink, so changing it changes
     * which links those find.
     */
    public static final String PAYMENT_INFO = "paymentinfo";

    @SerializedName("ServiceId")
    private String mServiceId;
    @SerializedName("TransactionDescription")
    private String mTransactionDescription;
    @SerializedName("TransactionTypeDescription")
    private String mTransactionTypeDescription;
    /**
     * Maps the JSON key "TransactionTypeNk" to the type key.
     */
    @SerializedName("TransactionTypeNk")
    private String mTransactionTypeKey;
    @SerializedName("TransactionNumber")
    private String mTransactionNumber;
    /**
     * The amount is kept as the raw JSON string; no parsing or currency handling happens here.
     */
    @SerializedName("TransactionAmount")
    private String mTransactionAmount;
    @SerializedName("TransactionDate")
    private String mTransactionDate;
    /**
     * Stays 0 when the JSON has no TransactionMileage.
     */
    @SerializedName("TransactionMileage")
    private int mTransactionMileage;
    @SerializedName("IsCustomerProvided")
    private boolean mIsCustomerProvided;
    @SerializedName("StoreId")
    private String mStoreId;
    @SerializedName("StoreName")
    private String mStoreName;
    /**
     * Invoice and PaymentInfo are nested objects, each parcelled on its own after the scalar
     * fields.
     */
    @SerializedName("Invoice")
    private Invoice mInvoice;
    @SerializedName("PaymentInfo")
    private PaymentInfo mPaymentInfo;

    /**
     * Used by Gson and callers; every field starts null, 0 or false.
     */
    public VehicleService() {
    }

    /**
     * Reads the base part with super(in) first, then each field in the same order and type as
     * writeToParcel; any change must be made in both places.
     */
    private VehicleService(Parcel in) {
        super(in);
        this.mServiceId = in.readString();
        this.mTransactionDescription = in.readString();
        this.mTransactionTypeDescription = in.readString();
        this.mTransactionTypeKey = in.readString();
        this.mTransactionNumber = in.readString();
        this.mTransactionAmount = in.readString();
        this.mTransactionDate = in.readString();
        this.mTransactionMileage = in.readInt();
        // One byte per boolean; nonzero means true.
        this.mIsCustomerProvided = in.readByte() != 0;
        this.mStoreId = in.readString();
        this.mStoreName = in.readString();
        // Each nested Parcelable is read with its own class's loader so it can be found in the
        // receiving component.
        this.mInvoice = in.readParcelable(Invoice.class.getClassLoader());
        this.mPaymentInfo = in.readParcelable(PaymentInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, matching super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.mServiceId);
        dest.writeString(this.mTransactionDescription);
        dest.writeString(this.mTransactionTypeDescription);
        dest.writeString(this.mTransactionTypeKey);
        dest.writeString(this.mTransactionNumber);
        dest.writeString(this.mTransactionAmount);
        dest.writeString(this.mTransactionDate);
        dest.writeInt(this.mTransactionMileage);
        // Writes 1 or 0, the form the constructor's != 0 check expects.
        dest.writeByte(this.mIsCustomerProvided ? (byte) 1 : (byte) 0);
        dest.writeString(this.mStoreId);
        dest.writeString(this.mStoreName);
        // Invoice is written before PaymentInfo, and the constructor must read them in that order.
        dest.writeParcelable(this.mInvoice, flags);
        dest.writeParcelable(this.mPaymentInfo, flags);
    }

    /**
     * Zero means no file descriptors are carried.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String serviceId) {
        mServiceId = serviceId;
    }

    public String getTransactionDescription() {
        return mTransactionDescription;
    }

    public void setTransactionDescription(String transactionDescription) {
        mTransactionDescription = transactionDescription;
    }

    public String getTransactionTypeDescription() {
        return mTransactionTypeDescription;
    }

    public void setTransactionTypeDescription(String transactionTypeDescription) {
        mTransactionTypeDescription = transactionTypeDescription;
    }

    public String getTransactionTypeKey() {
        return mTransactionTypeKey;
    }

    public void setTransactionTypeKey(String transactionTypeKey) {
        mTransactionTypeKey = transactionTypeKey;
    }

    public String getTransactionNumber() {
        return mTransactionNumber;
    }

    public void setTransactionNumber(String transactionNumber) {
        mTransactionNumber = transactionNumber;
    }

    public String getTransactionAmount() {
        return mTransactionAmount;
    }

    /**
     * Stored as given; callers must format or parse the amount themselves.
     */
    public void setTransactionAmount(String transactionAmount) {
        mTransactionAmount = transactionAmount;
    }

    public String getTransactionDate() {
        return mTransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        mTransactionDate = transactionDate;
    }

    public int getTransactionMileage() {
        return mTransactionMileage;
    }

    public void setTransactionMileage(int transactionMileage) {
        mTransactionMileage = transactionMileage;
    }

    public boolean isCustomerProvided() {
        return mIsCustomerProvided;
    }

    public void setCustomerProvided(boolean customerProvided) {
        mIsCustomerProvided = customerProvided;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    public String getStoreName() {
        return mStoreName;
    }

    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    public Invoice getInvoice() {
        return mInvoice;
    }

    /**
     * Replaces the nested invoice that writeToParcel will send.
     */
    public void setInvoice(Invoice invoice) {
        mInvoice = invoice;
    }

    public PaymentInfo getPaymentInfo() {
        return mPaymentInfo;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        mPaymentInfo = paymentInfo;
    }
}
