/*
 * Holds one service of a prepaid maintenance plan, which Gson fills from the JSON keys Name,
 * Quantity and Date, and carries it through a Parcel. writeToParcel and the Parcel constructor
 * must keep the same order (name, quantity, date), because Parcel values are read back by
 * position.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A service of a prepaid maintenance plan: still available (with how many times) or redeemed (on
 * a date).
 */
public class ServicePlanItem implements Parcelable {

    @SerializedName("Name")
    private String mName;

    @SerializedName("Quantity")
    private int mQuantity;

    @SerializedName("Date")
    private String mDate;

    /**
     * Gives Gson a no-argument constructor, so all field values come from the JSON.
     */
    public ServicePlanItem() {
    }

    protected ServicePlanItem(Parcel in) {
        // Reads in the order writeToParcel writes; swapping the two strings on one side would mix
        // up name and date.
        mName = in.readString();
        mQuantity = in.readInt();
        mDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeInt(mQuantity);
        dest.writeString(mDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServicePlanItem> CREATOR = new Creator<ServicePlanItem>() {
        @Override
        public ServicePlanItem createFromParcel(Parcel source) {
            return new ServicePlanItem(source);
        }

        @Override
        public ServicePlanItem[] newArray(int size) {
            return new ServicePlanItem[size];
        }
    };

    public String getName() {
        return mName;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getDate() {
        return mDate;
    }
}
