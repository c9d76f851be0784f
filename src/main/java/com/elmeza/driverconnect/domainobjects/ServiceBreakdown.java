/*
 * One service on an invoice: a name, a description and a list of KeyValuePair line items, all
 * filled by Gson from the server keys. Parcelable writes the list as a typed list and rebuilds it
 * with the creator of KeyValuePair.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One service performed on an invoice, with its line items.
 */
public class ServiceBreakdown implements Parcelable {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("LineItems")
    private List<KeyValuePair> mLineItems;

    public ServiceBreakdown() {
    }

    private ServiceBreakdown(Parcel in) {
        mName = in.readString();
        mDescription = in.readString();
        // Rebuilds the list element by element with KeyValuePair.CREATOR; a null list written by
        // writeTypedList comes back as null, not as an empty list.
        mLineItems = in.createTypedArrayList(KeyValuePair.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeTypedList(mLineItems);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ServiceBreakdown> CREATOR = new Parcelable.Creator<ServiceBreakdown>() {
        @Override
        public ServiceBreakdown createFromParcel(Parcel in) {
            return new ServiceBreakdown(in);
        }

        @Override
        public ServiceBreakdown[] newArray(int size) {
            return new ServiceBreakdown[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Returns the field's own list, so a caller's changes show in this object; it is null when the
     * server sent no line items.
     */
    public List<KeyValuePair> getLineItems() {
        return mLineItems;
    }
}
