package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.List;

/**
 * PaymentInfo
 * <p>
 * A data object holding the pending paid service.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class PaymentInfo extends LinkedDomainObject implements Parcelable {

    @SerializedName("InvoiceId")
    private String mInvoiceId;

    @SerializedName("StoreId")
    private String mStoreId;

    @SerializedName("StoreName")
    private String mStoreName;

    @SerializedName("TransactionOpenDate")
    private String mTransactionOpenDate;

    @SerializedName("TransactionCloseDate")
    private String mTransactionCloseDate;

    @SerializedName("TransactionTypeNk")
    private String mTransactionType;

    @SerializedName("ProviderInvoiceId")
    private String mProviderInvoiceId;

    @SerializedName("Status")
    private String mStatus;

    @SerializedName("TransactionMileage")
    private int mTransactionMileage;

    @SerializedName("IsPaymentAllowed")
    private boolean mIsPaymentAllowed;

    @SerializedName("ServiceBreakDown")
    private List<ServiceBreakdown> mServiceBreakdown;


    public PaymentInfo() {
    }

    private PaymentInfo(Parcel in) {
        super(in);
        mInvoiceId = in.readString();
        mStoreId = in.readString();
        mStoreName = in.readString();
        mTransactionOpenDate = in.readString();
        mTransactionCloseDate = in.readString();
        mTransactionType = in.readString();
        mProviderInvoiceId = in.readString();
        mStatus = in.readString();
        mTransactionMileage = in.readInt();
        mIsPaymentAllowed = iM3ParcelHelper.readBoolean(in);
        mServiceBreakdown = in.createTypedArrayList(ServiceBreakdown.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mInvoiceId);
        dest.writeString(mStoreId);
        dest.writeString(mStoreName);
        dest.writeString(mTransactionOpenDate);
        dest.writeString(mTransactionCloseDate);
        dest.writeString(mTransactionType);
        dest.writeString(mProviderInvoiceId);
        dest.writeString(mStatus);
        dest.writeInt(mTransactionMileage);
        iM3ParcelHelper.writeBoolean(dest, mIsPaymentAllowed);
        dest.writeTypedList(mServiceBreakdown);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        public PaymentInfo createFromParcel(Parcel source) {
            return new PaymentInfo(source);
        }

        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };


    /**
     * Gets the Invoice Id of the paid service
     *
     * @return The Invoice Id of the paid service
     */
    public String getInvoiceId() {
        return mInvoiceId;
    }

    /**
     * Sets the Invoice Id of the paid service
     *
     * @param invoiceId The Invoice Id of the paid service
     */
    public void setInvoiceId(String invoiceId) {
        mInvoiceId = invoiceId;
    }

    /**
     * Gets the Store Id of the paid service
     *
     * @return The Store Id of the paid service
     */
    public String getStoreId() {
        return mStoreId;
    }

    /**
     * Sets the Store Id of the paid service
     *
     * @param storeId The Store Id of the paid service
     */
    public void setStoreId(String storeId) {
        mStoreId = storeId;
    }

    /**
     * Gets the Store name of the paid service
     *
     * @return The Store name of the paid service
     */
    public String getStoreName() {
        return mStoreName;
    }

    /**
     * Sets the Store name of the paid service
     *
     * @param storeName The Store name of the paid service
     */
    public void setStoreName(String storeName) {
        mStoreName = storeName;
    }

    /**
     * Gets the Transaction open date of the paid service
     *
     * @return The Transaction open date of the paid service
     */
    public String getTransactionOpenDate() {
        return mTransactionOpenDate;
    }

    /**
     * Sets the Transaction open date of the paid service
     *
     * @param transactionOpenDate The Transaction open date of the paid service
     */
    public void setTransactionOpenDate(String transactionOpenDate) {
        mTransactionOpenDate = transactionOpenDate;
    }

    /**
     * Gets the Transaction close date of the paid service
     *
     * @return The Transaction close date of the paid service
     */
    public String getTransactionCloseDate() {
        return mTransactionCloseDate;
    }

    /**
     * Sets the Transaction close date of the paid service
     *
     * @param transactionCloseDate The Transaction close date of the paid service
     */
    public void setTransactionCloseDate(String transactionCloseDate) {
        mTransactionCloseDate = transactionCloseDate;
    }

    /**
     * Gets the Transaction Type of the paid service
     *
     * @return The Transaction Type of the paid service
     */
    public String getTransactionType() {
        return mTransactionType;
    }

    /**
     * Sets the Transaction Type of the paid service
     *
     * @param transactionType The Transaction Type of the paid service
     */
    public void setTransactionType(String transactionType) {
        mTransactionType = transactionType;
    }

    /**
     * Gets the Provider Invoice Id of the paid service
     *
     * @return The Provider Invoice Id of the paid service
     */
    public String getProviderInvoiceId() {
        return mProviderInvoiceId;
    }

    /**
     * Sets the Provider Invoice Id of the paid service
     *
     * @param providerInvoiceId The Provider Invoice Id of the paid service
     */
    public void setProviderInvoiceId(String providerInvoiceId) {
        mProviderInvoiceId = providerInvoiceId;
    }

    /**
     * Gets the Status of the paid service
     *
     * @return The Status of the paid service
     */
    public String getStatus() {
        return mStatus;
    }

    /**
     * Sets the Status of the paid service
     *
     * @param status The Status of the paid service
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * Gets the mileage added to the Transaction for the paid service
     *
     * @return The mileage added to the Transaction for the paid service
     */
    public int getTransactionMileage() {
        return mTransactionMileage;
    }

    /**
     * Sets the mileage added to the Transaction for the paid service
     *
     * @param transactionMileage The mileage added to the Transaction for the paid service
     */
    public void setTransactionMileage(int transactionMileage) {
        mTransactionMileage = transactionMileage;
    }

    /**
     * Gets if manual payment is allowed for the store
     *
     * @return true if manual payment is allowed for the store otherwise false
     */
    public boolean isPaymentAllowed() {
        return mIsPaymentAllowed;
    }

    /**
     * Sets if manual payment is allowed for the store
     *
     * @param isPaymentAllowed true if manual payment is allowed for the store otherwise false
     */
    @SuppressWarnings("SameParameterValue")
    public void setPaymentAllowed(boolean isPaymentAllowed) {
        mIsPaymentAllowed = isPaymentAllowed;
    }

    /**
     * Gets the collection of all the Service's details within the paid service
     *
     * @return The collection of all the Service's details within the paid service
     */
    public List<ServiceBreakdown> getServiceBreakdown() {
        return mServiceBreakdown;
    }

    /**
     * Sets the collection of all the Service's details within the paid service
     *
     * @param serviceBreakdown The collection of all the Service's details within the paid service
     */
    public void setServiceBreakdown(List<ServiceBreakdown> serviceBreakdown) {
        mServiceBreakdown = serviceBreakdown;
    }
}
