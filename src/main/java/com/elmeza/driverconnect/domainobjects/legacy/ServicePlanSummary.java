/*
 * Describes one service plan as Gson fills it from the JSON keys on its fields, and lets it be
 * passed between Android components as a Parcelable. It holds a count of available services, an
 * active flag, a name, an id and a nested StatusMessage. The parcel layout is int, boolean,
 * string, int, then the nested parcelable, and readFromParcel must consume these in exactly that
 * order. The boolean goes through the paired writeBoolean/readBoolean calls of iM3ParcelHelper.
 */
package com.elmeza.driverconnect.domainobjects.legacy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;

public class ServicePlanSummary implements Parcelable {

    // ******************************************************************************************************************************************************
    // Members
    // ******************************************************************************************************************************************************
    @SerializedName("AvailableServicesCount") private int mAvailableServicesCount;
    @SerializedName("IsActive") private boolean mIsActive;
    @SerializedName("Name") private String mName;
    /**
     * Stored under the JSON key ServicePlanId, but exposed through getId and setId.
     */
    @SerializedName("ServicePlanId") private int mServicePlanId;
    @SerializedName("StatusMessage") private StatusMessage mStatusMessage;

    // ******************************************************************************************************************************************************
    // Constructors
    // ******************************************************************************************************************************************************
    public ServicePlanSummary() {}

    /**
     * Entry point for CREATOR; all field reads happen in readFromParcel.
     */
    protected ServicePlanSummary(Parcel in) {
        readFromParcel(in);
    }

    // ******************************************************************************************************************************************************
    // Data Access
    // ******************************************************************************************************************************************************
    public int getAvailableServicesCount() {
        return mAvailableServicesCount;
    }

    public void setAvailableServicesCount(int availableServicesCount) {
        mAvailableServicesCount = availableServicesCount;
    }

    /**
     * Follows the boolean getter style, so the JSON key IsActive maps to isActive and setIsActive.
     */
    public boolean isActive() {
        return mIsActive;
    }

    public void setIsActive(boolean isActive) {
        mIsActive = isActive;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getId() {
        return mServicePlanId;
    }

    public void setId(int servicePlanId) {
        mServicePlanId = servicePlanId;
    }

    public StatusMessage getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(StatusMessage statusMessage) {
        mStatusMessage = statusMessage;
    }

    // ******************************************************************************************************************************************************
    // Parcelable Implementation
    // ******************************************************************************************************************************************************
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mAvailableServicesCount);
        // Written through the helper, so the read side must use the helper's readBoolean at the
        // same position or every later field misaligns.
        iM3ParcelHelper.writeBoolean(out, mIsActive);
        out.writeString(mName);
        out.writeInt(mServicePlanId);
        // writeParcelable records the nested object's class name and then lets StatusMessage write
        // its own fields, passing flags on. A null status is written as a null marker and reads
        // back as null.
        out.writeParcelable(mStatusMessage, flags);
    }

    private void readFromParcel(Parcel in) {
        mAvailableServicesCount = in.readInt();
        mIsActive = iM3ParcelHelper.readBoolean(in);
        mName = in.readString();
        mServicePlanId = in.readInt();
        // The class loader is used to resolve the class name written by writeParcelable, so it
        // must be able to see StatusMessage.
        mStatusMessage = in.readParcelable(StatusMessage.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because this class writes no file descriptors itself.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances and typed arrays.
     */
    public static final Creator<ServicePlanSummary> CREATOR = new Creator<ServicePlanSummary>() {
        @Override
        public ServicePlanSummary createFromParcel(Parcel source) {
            return new ServicePlanSummary(source);
        }

        @Override
        public ServicePlanSummary[] newArray(int size) {
            return new ServicePlanSummary[size];
        }
    };
}
