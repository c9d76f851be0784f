/*
 * Carries the server's answer to a device update: device id, date, message, status and version.
 * These are filled from the JSON body through BaseResponse.create. The class is also Parcelable so
 * it can travel in a Parcel. writeToParcel and readFromParcel move exactly these five fields and
 * must use the same order.
 */
package com.elmeza.driverconnect.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

/**
 * This class holds information about the status of the request to update the device information
 * and settings on the server.
 *
 */
public class DeviceUpdateResponse extends BaseResponseCompat implements Parcelable {

    /**
     * Identifier of this device
     */
    @SerializedName("DeviceId")
    private String mDeviceId;

    /**
     * Date/time stamp of this transaction
     */
    @SerializedName("Date")
    private String mDate;

    /**
     * Message returned from the server
     */
    @SerializedName("Message")
    private String mMessage;

    /**
     * Status code of the request.
     */
    @SerializedName("Status")
    private int mStatus;

    @SerializedName("Version")
    private String mVersion;

    /**
     * Required by Parcelable. It rebuilds an instance through the protected Parcel constructor and
     * creates typed arrays of the given size.
     */
    public static final Creator<DeviceUpdateResponse> CREATOR = new Creator<DeviceUpdateResponse>() {
        @Override
        public DeviceUpdateResponse createFromParcel(final Parcel source) {
            return new DeviceUpdateResponse(source);
        }

        @Override
        public DeviceUpdateResponse[] newArray(final int size) {
            return new DeviceUpdateResponse[size];
        }
    };

    public DeviceUpdateResponse(){}

    protected DeviceUpdateResponse(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The order is fixed: id, date, message, status, version. readFromParcel reads in exactly this
     * order, so a new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        out.writeString(mDeviceId);
        out.writeString(mDate);
        out.writeString(mMessage);
        out.writeInt(mStatus);
        out.writeString(mVersion);
    }

    /**
     * Must mirror writeToParcel. Any mismatch shifts every later value; for example, swapping date
     * and message would put the message text into mDate.
     */
    private void readFromParcel (Parcel in) {
        mDeviceId = in.readString();
        mDate = in.readString();
        mMessage = in.readString();
        mStatus = in.readInt();
        mVersion = in.readString();
    }

    /**
     * Unlike the Parcel path, this fills the fields from the body's JSON keys through their
     * SerializedName annotations.
     */
    public static DeviceUpdateResponse create(iM3HttpResponse httpResponse) {
        return BaseResponse.create(httpResponse, DeviceUpdateResponse.class);
    }

    /**
     * No file descriptors are written to the parcel, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(final String deviceId) {
        mDeviceId = deviceId;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(final String date) {
        mDate = date;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(final String message) {
        mMessage = message;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(final int status) {
        mStatus = status;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(final String version) {
        mVersion = version;
    }
}
