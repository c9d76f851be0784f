/*
 * Holds an OAuth-style token reply parsed from JSON. create sets up Gson with a
 * CalendarDeserializer so the _issued and _expires timestamps become Calendar values.
 * constructAccessToken then copies the token fields into an AccessToken domain object. The error
 * fields and the success check come from BaseResponse.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.AccessToken;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.Calendar;

public class AccessTokenResponse extends BaseResponse {

    /**
     * Pattern covers day name, day, month name, year, time and zone. The text parts are matched in
     * the device's default locale, because the one-argument CalendarDeserializer constructor is
     * used.
     */
    private static final String TIMESTAMP_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";

    @SerializedName("access_token")
    private String mAccessToken;

    @SerializedName("token_type")
    private String mTokenType;

    @SerializedName("_issued")
    private Calendar mIssued;

    @SerializedName("_expires")
    private Calendar mExpires;

    @SerializedName("expires_in")
    private long mExpiresIn;

    @SerializedName("refresh_token")
    private String mRefreshToken;

    @SerializedName("userId")
    private String mUserId;

    public AccessTokenResponse() {
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public Calendar getIssued() {
        return mIssued;
    }

    public Calendar getExpires() {
        return mExpires;
    }

    public long getExpiresIn() {
        return mExpiresIn;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public AccessToken constructAccessToken() {
        // Copies the value, type, issue time, expiry time and lifetime. The refresh token and user
        // id are not carried over.
        AccessToken result = new AccessToken();
        result.setValue(mAccessToken);
        result.setType(mTokenType);
        result.setIssued(mIssued);
        result.setExpires(mExpires);
        result.setExpiresIn(mExpiresIn);
        return result;
    }

    public static AccessTokenResponse create(iM3HttpResponse httpResponse) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // This adapter reads the timestamp strings into the Calendar fields. A value that fails to
        // parse leaves its field null.
        gsonBuilder.registerTypeAdapter(Calendar.class, new CalendarDeserializer(TIMESTAMP_FORMAT));
        return create(httpResponse, gsonBuilder, AccessTokenResponse.class);
    }
}
