package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * PaymentReceipt
 * <p>
 * A data object holding Receipt details.
 */
@SuppressWarnings("WeakerAccess")
public class PaymentReceipt implements Parcelable {

    public enum Status {
        @SerializedName("NotReady")
        NOT_READY,
        @SerializedName("NotPaid")
        NOT_PAID,
        @SerializedName("Pending")
        PENDING,
        @SerializedName("Paid")
        PAID,
        @SerializedName("Failed")
        FAILED
    }

    @SerializedName("InvoiceId")
    private String mInvoiceId;

    @SerializedName("InvoiceDescription")
    private String mInvoiceDescription;

    @SerializedName("ConfirmationNo")
    private String mConfirmationNo;

    @SerializedName("Status")
    private Status mStatus;

    @SerializedName("PaymentDate")
    private String mPaymentDate;

    @SerializedName("DealerName")
    private String mDealerName;

    @SerializedName("Amount")
    private double mAmount;


    public PaymentReceipt() {
    }

    private PaymentReceipt(Parcel in) {
        mInvoiceId = in.readString();
        mInvoiceDescription = in.readString();
        mConfirmationNo = in.readString();
        int status = in.readInt();
        mStatus = status != -1 ? Status.values()[status] : null;
        mPaymentDate = in.readString();
        mDealerName = in.readString();
        mAmount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mInvoiceId);
        dest.writeString(mInvoiceDescription);
        dest.writeString(mConfirmationNo);
        dest.writeInt(mStatus != null ? mStatus.ordinal() : -1);
        dest.writeString(mPaymentDate);
        dest.writeString(mDealerName);
        dest.writeDouble(mAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentReceipt> CREATOR = new Creator<PaymentReceipt>() {
        public PaymentReceipt createFromParcel(Parcel source) {
            return new PaymentReceipt(source);
        }

        public PaymentReceipt[] newArray(int size) {
            return new PaymentReceipt[size];
        }
    };


    /**
     * Gets the Invoice Id of the receipt
     *
     * @return The Invoice Id of the receipt
     */
    public String getInvoiceId() {
        return mInvoiceId;
    }

    /**
     * Sets the Invoice Id of the receipt
     *
     * @param invoiceId The Invoice Id of the receipt
     */
    public void setInvoiceId(String invoiceId) {
        mInvoiceId = invoiceId;
    }

    /**
     * Gets the Invoice Description of the receipt
     *
     * @return The Invoice Description of the receipt
     */
    public String getInvoiceDescription() {
        return mInvoiceDescription;
    }

    /**
     * Sets the Invoice Description of the receipt
     *
     * @param invoiceDescription The Invoice Description of the receipt
     */
    @SuppressWarnings("SameParameterValue")
    public void setInvoiceDescription(String invoiceDescription) {
        mInvoiceDescription = invoiceDescription;
    }

    /**
     * Gets the Confirmation Number generated for the receipt
     *
     * @return The Confirmation Number generated for the receipt
     */
    public String getConfirmationNo() {
        return mConfirmationNo;
    }

    /**
     * Set the Confirmation Number generated for the receipt
     *
     * @param confirmationNo The Confirmation Number generated for the receipt
     */
    public void setConfirmationNo(String confirmationNo) {
        mConfirmationNo = confirmationNo;
    }

    /**
     * Gets the Status of the receipt
     *
     * @return The Status of the receipt
     */
    public Status getStatus() {
        return mStatus;
    }

    /**
     * Sets the Status of the receipt
     *
     * @param status The Status of the receipt
     */
    public void setStatus(Status status) {
        mStatus = status;
    }

    /**
     * Gets the Payment Date of the receipt
     *
     * @return The Payment Date of the receipt
     */
    public String getPaymentDate() {
        return mPaymentDate;
    }

    /**
     * Sets the Payment Date of the receipt
     *
     * @param paymentDate The Payment Date of the receipt
     */
    public void setPaymentDate(String paymentDate) {
        mPaymentDate = paymentDate;
    }


    /**
     * Gets the Dealer Name of the receipt
     *
     * @return The Dealer Name of the receipt
     */
    public String getDealerName() {
        return mDealerName;
    }

    /**
     * Sets the Dealer Name of the receipt
     *
     * @param dealerName The Dealer Name of the receipt
     */
    public void setDealerName(String dealerName) {
        mDealerName = dealerName;
    }

    /**
     * Gets the Payment Amount in receipt
     *
     * @return The Payment Amount in receipt
     */
    public double getAmount() {
        return mAmount;
    }

    /**
     * Sets the Payment Amount in receipt
     *
     * @param amount The Payment Amount in receipt
     */
    public void setAmount(double amount) {
        mAmount = amount;
    }
}
