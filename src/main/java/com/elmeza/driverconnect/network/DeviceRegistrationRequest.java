package com.elmeza.driverconnect.network;

import android.os.Build;

import com.elmeza.driverconnect.MainApp;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3VersionHelper;
import com.urbanairship.UAirship;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * This class handles all the parameters required to submit a device registration to the server. These registration
 * parameters get automatically created as part of the default constructor, so nothing needs to be provided when
 * building a request.
 * 
 */
public class DeviceRegistrationRequest extends BaseRequest {

    /**
     * Version of app. (e.g. 1.01)
     */
    @SerializedName("AppVersion")
    private String mAppVersion;

    /**
     * Generic device description: manufacturer, brand, model
     */
    @SerializedName("DeviceType")
    private String mDeviceType;

    /**
     * Device time zone offset (RFC 822 format, e.g. -0800)
     */
    @SerializedName("TimeZone")
    private String mTimeZone;

    /**
     * Device OS
     */
    @SerializedName("OperatingSystem")
    private String mOperatingSystem;

    /**
     * The application identifier for this app
     */
    @SerializedName("AppId")
    private String mAppId;

    /**
     * Defaulted to '1' to allow push notifications.
     */
    @SerializedName("Notifications")
    private int mNotifications;

    /**
     * The version number of the OS
     */
    @SerializedName("OSVersion")
    private String mOsVersion;

    /**
     * The Urban Airship channel id
     */
    @SerializedName("SerialNumber")
    private String mSerialNumber;

    /**
     * Default constructor
     */
    public DeviceRegistrationRequest() {
        super(RequestMethod.POST);
        buildRequest();
    }

    private void buildRequest() {
        SimpleDateFormat tzFormat = new SimpleDateFormat("Z", Locale.US);

        mAppVersion = iM3VersionHelper.getAppVersionName(MainApp.getInstance());
        mDeviceType = Build.MANUFACTURER + " " + Build.BRAND + " " + Build.MODEL;
        mTimeZone = tzFormat.format(new Date());
        mOperatingSystem = "Android";
        mAppId = MainApp.getInstance().getAppId();
        mNotifications = 1;
        mOsVersion = Build.VERSION.RELEASE;
        mSerialNumber = UAirship.shared().getPushManager().getChannelId();
    }

    @Override
    public String getBody() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
