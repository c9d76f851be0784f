/*
 * Builds a POST request whose body is the user's profile, serialized to JSON. The constructor
 * copies values from a User into fields whose SerializedName annotations set the JSON keys. Phone
 * numbers are reduced to digits, the account key becomes an int only when it is numeric, and the
 * preferred store id becomes a string only when it is not -1. getBody serializes the whole object
 * with a new Gson instance each call.
 */
package com.elmeza.driverconnect.network;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.utils.iM3StringFormatter;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

public class UpdateUserRequest extends BaseRequest
{
    /**
     * Stays 0 unless the user's key is a non-empty string made only of digits.
     */
    @SerializedName("AccountWk")
    private int mKey;
    
    @SerializedName("AccountId")
    private String mAccountId;
    
    /**
     * Copied as an int straight from the user.
     */
    @SerializedName("PartnerOrgWk")
    private int mPartnerOrg;
    
    // addresses
    @SerializedName("Address1")
    private String mStreet;
    @SerializedName("City")
    private String mCity;
    @SerializedName("State")
    private String mState;
    @SerializedName("ZipCode")
    private String mZipCode;
    @SerializedName("Latitude")
    private String mLatitude;
    @SerializedName("Longitude")
    private String mLongitude;
    
    // Names
    @SerializedName("UserName")
    private String mUsername;
    @SerializedName("FirstName")
    private String mFirstName;
    @SerializedName("MiddleName")
    private String mMiddleName;
    @SerializedName("LastName")
    private String mLastName;
    
    // Contact information
    @SerializedName("EmailAddress")
    private String mEmail;
    @SerializedName("HomePhone")
    private String mHomePhone;
    @SerializedName("WorkPhone")
    private String mWorkPhone;
    @SerializedName("MobilePhone")
    private String mMobilePhone;
    
    @SerializedName("PreferredStoreId")
    private String mPreferredStoreId;
    
    @SerializedName("AppSettingsWk")
    private int mAppSettings;
    
    /**
     * A bare Object, which Gson writes as an empty JSON object. The key therefore appears as {}
     * rather than being left out.
     */
    @SerializedName("PreferredOrganization")
    private Object mPreferredOrganization = new Object();
    
    @SerializedName("AcceptedTermsOfServiceSourceIpAddress")
    private String mTermsAcceptanceIpAddress;
    
    @SerializedName("AcceptedTermsOfServiceDate")
    private String mTermsAcceptanceDate;
    
    
    public UpdateUserRequest(User user)
    {
        // Values are copied once, here. Changes made to the User afterwards are not reflected in
        // this request.
        super(RequestMethod.POST);
        
        mMiddleName = user.getMiddleName();
        mFirstName = user.getFirstName();
        mUsername = user.getUsername();
        mLastName = user.getLastName();
        
        // Keep only the digits of each phone number
        mHomePhone = iM3StringFormatter.stripNonNumericChars(user.getHomePhone());
        // Each phone number is stripped of non-digits on its own, independently of the others.
        mWorkPhone = iM3StringFormatter.stripNonNumericChars(user.getWorkPhone());
        mMobilePhone = iM3StringFormatter.stripNonNumericChars(user.getMobilePhone());
        
        mEmail = user.getEmail();
        
        mLatitude = user.getLatitude();
        mLongitude = user.getLongitude();
        mPartnerOrg = user.getPartnerOrg();
        mState = user.getState();
        mStreet = user.getStreet();
        mCity = user.getCity();
        mZipCode = user.getZipCode();
        mAccountId = user.getAccountId();
        mAppSettings = user.getAppSettings();
        mTermsAcceptanceIpAddress = user.getTermsAcceptanceIpAddress();
        // For example, "1234" becomes 1234, while "12a" or an empty key leaves mKey at 0. A
        // digits-only string too large for an int, such as "99999999999", makes Integer.valueOf
        // throw NumberFormatException.
        if (!TextUtils.isEmpty(user.getKey()) && TextUtils.isDigitsOnly(user.getKey()))
        {
            mKey = Integer.valueOf(user.getKey());
        }
        // -1 is treated as having no preferred store, so the field stays null. Default Gson then
        // leaves the key out. A value of 42, for example, is sent as "42".
        if (user.getPreferredStoreId() != -1)
        {
            mPreferredStoreId = Integer.toString(user.getPreferredStoreId());
        }
        mTermsAcceptanceDate = user.getTermsAcceptanceDate();
    }
    
    @Override
    public String getBody()
    {
        Gson gson = new Gson();
        // For any Gson instance the instanceof check is true, so GsonInstrumentation.toJson is the
        // branch that runs.
        return gson instanceof Gson ? GsonInstrumentation.toJson(gson, this) : gson.toJson(this);
    }
}
