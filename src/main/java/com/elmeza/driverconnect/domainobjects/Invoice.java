/*
 * Models an invoice as Gson maps it from JSON and as it is passed between Android components
 * through a Parcel. Links from LinkedDomainObject come first in the parcel, then the invoice's own
 * fields, and the Parcel constructor must read them back in the same order. Totals and the price
 * breakdown live in a nested InvoiceSummary. The accessors on this class forward to it and create
 * it on the first write. Status crosses the parcel as an ordinal, with -1 for null.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

import java.util.Calendar;
import java.util.List;

public class Invoice extends LinkedDomainObject implements Parcelable
{
    @SerializedName("InvoiceId")
    private String mId;

    @SerializedName("StoreId")
    private String mStoreId;

    @SerializedName("StoreName")
    private String mStoreName;

    @SerializedName("TransactionOpenDate")
    private Calendar mTransactionOpenDate;

    @SerializedName("TransactionCloseDate")
    private Calendar mTransactionCloseDate;

    /**
     * Mileage is a primitive int, so a value missing from the JSON leaves it at 0 rather than
     * null.
     */
    @SerializedName("TransactionMileage")
    private int mTransactionMileage;

    @SerializedName("TransactionTypeNk")
    private String mTransactionTypeKey;

    @SerializedName("ProviderInvoiceId")
    private String mProviderInvoiceId;

    @SerializedName("IsPaymentAllowed")
    private boolean mIsPaymentAllowed;

    @SerializedName("PaymentSummary")
    private InvoiceSummary mInvoiceSummary;

    @SerializedName("ServiceBreakDown")
    private List<ServiceBreakdown> mServiceBreakdown;

    @SerializedName("PaymentReceipt")
    private PaymentReceipt mPaymentReceipt;

    @SerializedName("Status")
    private Status mStatus;

    @SerializedName("TechStory")
    private List<String> mTechnicianNotes;

    public Invoice()
    {}

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The parent's links must be written first because the Parcel constructor calls super(in)
        // before it reads anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(mId);
        dest.writeString(mStoreId);
        dest.writeString(mStoreName);
        // The dates and the payment flag go through iM3ParcelHelper, and the constructor must read
        // them back with the matching helper calls in the same positions.
        iM3ParcelHelper.writeCalendar(dest, mTransactionOpenDate);
        iM3ParcelHelper.writeCalendar(dest, mTransactionCloseDate);
        dest.writeInt(mTransactionMileage);
        dest.writeString(mTransactionTypeKey);
        dest.writeString(mProviderInvoiceId);
        iM3ParcelHelper.writeBoolean(dest, mIsPaymentAllowed);
        dest.writeParcelable(mInvoiceSummary, flags);
        // A null list or nested object is recorded in the parcel and comes back as null, not as an
        // empty list or object.
        dest.writeTypedList(mServiceBreakdown);
        dest.writeParcelable(mPaymentReceipt, flags);
        // Encodes status by ordinal, with -1 meaning no status; for example PAID is written as 2
        // and null as -1.
        dest.writeInt(mStatus != null ? mStatus.ordinal() : -1);
        dest.writeStringList(mTechnicianNotes);
    }

    private Invoice(Parcel in)
    {
        super(in);
        mId = in.readString();
        mStoreId = in.readString();
        mStoreName = in.readString();
        mTransactionOpenDate = iM3ParcelHelper.readCalendar(in);
        mTransactionCloseDate = iM3ParcelHelper.readCalendar(in);
        mTransactionMileage = in.readInt();
        mTransactionTypeKey = in.readString();
        mProviderInvoiceId = in.readString();
        mIsPaymentAllowed = iM3ParcelHelper.readBoolean(in);
        mInvoiceSummary = in.readParcelable(InvoiceSummary.class.getClassLoader());
        mServiceBreakdown = in.createTypedArrayList(ServiceBreakdown.CREATOR);
        mPaymentReceipt = in.readParcelable(PaymentReceipt.class.getClassLoader());
        int status = in.readInt();
        // Maps the ordinal back by its position in Status.values(), so 2 becomes PAID and -1
        // becomes null; reordering or inserting constants in Status changes which constant a given
        // number decodes to.
        mStatus = status != -1 ? Status.values()[status] : null;
        mTechnicianNotes = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>()
    {
        @Override
        public Invoice createFromParcel(Parcel source)
        {
            return new Invoice(source);
        }

        @Override
        public Invoice[] newArray(int size)
        {
            return new Invoice[size];
        }
    };

    public String getId()
    {
        return mId;
    }

    public void setId(String pId)
    {
        mId = pId;
    }

    public String getStoreId()
    {
        return mStoreId;
    }

    public void setStoreId(String pStoreId)
    {
        mStoreId = pStoreId;
    }

    public String getStoreName()
    {
        return mStoreName;
    }

    public void setStoreName(String pStoreName)
    {
        mStoreName = pStoreName;
    }

    public Calendar getTransactionOpenDate()
    {
        return mTransactionOpenDate;
    }

    public void setTransactionOpenDate(Calendar pTransactionOpenDate)
    {
        mTransactionOpenDate = pTransactionOpenDate;
    }

    public Calendar getTransactionCloseDate()
    {
        return mTransactionCloseDate;
    }

    public void setTransactionCloseDate(Calendar pTransactionCloseDate)
    {
        mTransactionCloseDate = pTransactionCloseDate;
    }

    public int getTransactionMileage()
    {
        return mTransactionMileage;
    }

    public void setTransactionMileage(int pTransactionMileage)
    {
        mTransactionMileage = pTransactionMileage;
    }

    public String getTransactionTypeKey()
    {
        return mTransactionTypeKey;
    }

    public void setTransactionTypeKey(String pTransactionTypeKey)
    {
        mTransactionTypeKey = pTransactionTypeKey;
    }

    public String getProviderInvoiceId()
    {
        return mProviderInvoiceId;
    }

    public void setProviderInvoiceId(String pProviderInvoiceId)
    {
        mProviderInvoiceId = pProviderInvoiceId;
    }

    public boolean isPaymentAllowed()
    {
        return mIsPaymentAllowed;
    }

    public void setPaymentAllowed(boolean pPaymentAllowed)
    {
        mIsPaymentAllowed = pPaymentAllowed;
    }

    /**
     * Returns null when no summary has been set rather than creating one, so callers must handle
     * null.
     */
    public List<KeyValuePair> getPriceBreakdown()
    {
        return mInvoiceSummary != null ? mInvoiceSummary.getPriceBreakdown() : null;
    }

    public void setPriceBreakdown(List<KeyValuePair> priceBreakdown)
    {
        // Creates the summary lazily so that any of the four summary setters can be called first;
        // the other summary values stay null until they are set.
        if (mInvoiceSummary == null)
            mInvoiceSummary = new InvoiceSummary();
        mInvoiceSummary.setPriceBreakdown(priceBreakdown);
    }

    public String getSubTotal()
    {
        return mInvoiceSummary != null ? mInvoiceSummary.getSubTotal() : null;
    }

    public void setSubTotal(String subTotal)
    {
        if (mInvoiceSummary == null)
            mInvoiceSummary = new InvoiceSummary();
        mInvoiceSummary.setSubTotal(subTotal);
    }

    /**
     * Follows the same null-returning pattern as getPriceBreakdown; total, subtotal and tax are
     * strings as received, and no arithmetic is done on them here.
     */
    public String getTotal()
    {
        return mInvoiceSummary != null ? mInvoiceSummary.getTotal() : null;
    }

    public void setTotal(String total)
    {
        if (mInvoiceSummary == null)
            mInvoiceSummary = new InvoiceSummary();
        mInvoiceSummary.setTotal(total);
    }

    public String getSalesTax()
    {
        return mInvoiceSummary != null ? mInvoiceSummary.getSalesTax() : null;
    }

    public void setSalesTax(String salesTax)
    {
        if (mInvoiceSummary == null)
            mInvoiceSummary = new InvoiceSummary();
        mInvoiceSummary.setSalesTax(salesTax);
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this invoice.
     */
    public List<ServiceBreakdown> getServiceBreakdown()
    {
        return mServiceBreakdown;
    }

    public void setServiceBreakdown(List<ServiceBreakdown> pServiceBreakdown)
    {
        mServiceBreakdown = pServiceBreakdown;
    }

    public PaymentReceipt getPaymentReceipt()
    {
        return mPaymentReceipt;
    }

    public void setPaymentReceipt(PaymentReceipt pPaymentReceipt)
    {
        mPaymentReceipt = pPaymentReceipt;
    }

    public List<String> getTechnicianNotes()
    {
        return mTechnicianNotes;
    }

    public Status getStatus()
    {
        return mStatus;
    }

    public void setStatus(Status pStatus)
    {
        mStatus = pStatus;
    }

    /**
     * Gson matches the JSON strings Open, Pending and Paid to these constants; the declaration
     * order also fixes the ordinals used in the parcel.
     */
    public enum Status
    {
        @SerializedName("Open") OPEN,
        @SerializedName("Pending") PENDING,
        @SerializedName("Paid") PAID
    }
}
