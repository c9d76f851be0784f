/*
 * Carries the money figures of an invoice for both Gson parsing and Parcel transfer: subtotal,
 * sales tax and total as strings, plus a list of key-value price lines. Invoice forwards its
 * summary accessors to this class.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InvoiceSummary implements Parcelable
{
    @SerializedName("SubTotal")
    private String mSubTotal;

    @SerializedName("SalesTax")
    private String mSalesTax;

    @SerializedName("Total")
    private String mTotal;

    @SerializedName("PriceBreakDown")
    private List<KeyValuePair> mPriceBreakdown;

    public InvoiceSummary()
    {
    }

    /**
     * Reads the three strings and then the typed list in the order writeToParcel writes them; the
     * list is rebuilt through KeyValuePair.CREATOR.
     */
    private InvoiceSummary(Parcel in)
    {
        mSubTotal = in.readString();
        mSalesTax = in.readString();
        mTotal = in.readString();
        mPriceBreakdown = in.createTypedArrayList(KeyValuePair.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mSubTotal);
        dest.writeString(mSalesTax);
        dest.writeString(mTotal);
        // A null price breakdown is written as a null marker and read back as null, not as an
        // empty list.
        dest.writeTypedList(mPriceBreakdown);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public static final Parcelable.Creator<InvoiceSummary> CREATOR = new Parcelable.Creator<InvoiceSummary>()
    {
        @Override
        public InvoiceSummary createFromParcel(Parcel source)
        {
            return new InvoiceSummary(source);
        }

        @Override
        public InvoiceSummary[] newArray(int size)
        {
            return new InvoiceSummary[size];
        }
    };

    public String getSubTotal()
    {
        return mSubTotal;
    }

    public void setSubTotal(String pSubTotal)
    {
        mSubTotal = pSubTotal;
    }

    public String getSalesTax()
    {
        return mSalesTax;
    }

    public void setSalesTax(String pSalesTax)
    {
        mSalesTax = pSalesTax;
    }

    public String getTotal()
    {
        return mTotal;
    }

    public void setTotal(String pTotal)
    {
        mTotal = pTotal;
    }

    /**
     * Returns the list reference itself, not a copy, so edits made by the caller change this
     * summary.
     */
    public List<KeyValuePair> getPriceBreakdown()
    {
        return mPriceBreakdown;
    }

    public void setPriceBreakdown(List<KeyValuePair> pPriceBreakdown)
    {
        mPriceBreakdown = pPriceBreakdown;
    }
}
