/*
 * Gathers the identity and environment of this install, which Gson serializes under the key names
 * given: app id and version, OS name and version, device type, time zone offset and notification
 * opt-in. It also holds the account, location and name fields that callers set. The no-argument
 * constructor fills the environment fields from app resources and Build at the moment it runs. The
 * Parcel constructor skips that step and takes every value from the Parcel.
 */
package com.elmeza.driverconnect.domainobjects;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3ParcelHelper;
import com.selbetia.toolkit.utils.iM3VersionHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unit of information to identify a device
 */
public class DeviceInfo implements Parcelable {
    @SerializedName("DeviceId")
    private String mDeviceId;

    // Information to associate with the device id
    @SerializedName("Account")
    private String mAccount;

    @SerializedName("AppId")
    private String mAppId;

    @SerializedName("AppVersion")
    private String mAppVersion;

    @SerializedName("OperatingSystem")
    private String mOperatingSystem;

    @SerializedName("OSVersion")
    private String mOsVersion;

    @SerializedName("DeviceType")
    private String mDeviceType;

    @SerializedName("SerialNumber")
    private String mSerialNumber;

    @SerializedName("UserAgent")
    private String mUserAgent;

    @SerializedName("TimeZone")
    private String mTimeZone;

    @SerializedName("Latitude")
    private String mLatitude;

    @SerializedName("Longitude")
    private String mLongitude;

    @SerializedName("Notifications")
    private boolean mNotifications;

    @SerializedName("FirstName")
    private String mFirstName;

    @SerializedName("LastName")
    private String mLastName;

    @SerializedName("EmailAddress")
    private String mEmailAddress;

    public DeviceInfo() {
        // Reads the app id string resource and the version name through MainApp.getInstance(), so
        // the application instance must exist before a DeviceInfo is built this way.
        mAppId = MainApp.getInstance().getString(R.string.app_id);
        mAppVersion = iM3VersionHelper.getAppVersionName(MainApp.getInstance());
        mOperatingSystem = "Android";
        mOsVersion = Build.VERSION.RELEASE;
        // Manufacturer, brand and model are joined with single spaces, so the value keeps all
        // three even when brand and manufacturer repeat each other.
        mDeviceType = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;

        // Get current time zone offset
        SimpleDateFormat format = new SimpleDateFormat("Z", Locale.US);
        mTimeZone = format.format(new Date());

        // A newly built instance starts with notifications turned on.
        mNotifications = true;
    }

    protected DeviceInfo(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The boolean goes first and the app id comes before the account, unlike the field
        // declaration order. Only this method and readFromParcel need to agree, and they follow
        // the same order.
        iM3ParcelHelper.writeBoolean(out, mNotifications);
        out.writeString(mDeviceId);

        // Information to associate with the device id
        out.writeString(mAppId);
        out.writeString(mAccount);
        out.writeString(mAppVersion);
        out.writeString(mOperatingSystem);
        out.writeString(mOsVersion);
        out.writeString(mDeviceType);
        out.writeString(mSerialNumber);
        out.writeString(mUserAgent);
        out.writeString(mTimeZone);
        out.writeString(mLatitude);
        out.writeString(mLongitude);
        out.writeString(mFirstName);
        out.writeString(mLastName);
        out.writeString(mEmailAddress);
    }

    private void readFromParcel(Parcel in) {
        // Mirrors writeToParcel step for step. A field added to one method must go at the same
        // position in the other, or every following read gets the wrong value.
        mNotifications = iM3ParcelHelper.readBoolean(in);
        mDeviceId = in.readString();

        // Information to associate with the device id
        mAppId = in.readString();
        mAccount = in.readString();
        mAppVersion = in.readString();
        mOperatingSystem = in.readString();
        mOsVersion = in.readString();
        mDeviceType = in.readString();
        mSerialNumber = in.readString();
        mUserAgent = in.readString();
        mTimeZone = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();

        mFirstName = in.readString();
        mLastName = in.readString();
        mEmailAddress = in.readString();
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Parcelable.Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {return new DeviceInfo(in);}

        @Override
        public DeviceInfo[] newArray(int size) {return new DeviceInfo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // --- Properties
    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public void setLatitude(String latitude) {
        mLatitude = latitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    public void setLongitude(String longitude) {
        mLongitude = longitude;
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
}
