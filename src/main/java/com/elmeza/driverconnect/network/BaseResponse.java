/*
 * Base for parsed replies. create makes an instance of a subclass, lets Gson fill it from the JSON
 * body, then attaches the raw HTTP response, which supplies status, body, headers and
 * connection-error state. Success means an OK status with no error and no error_description.
 * getErrorMessage turns a failure into a string for the user. deserializeJsonBody handles replies
 * whose body maps to some other type.
 */
package com.elmeza.driverconnect.network;

import android.content.Context;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;
import com.selbetia.toolkit.utils.iM3Logger;

import java.util.List;
import java.util.Map;

public class BaseResponse {

    //region OAuth Errors
    @SerializedName("error")
    private String mError;
    @SerializedName("error_description")
    private String mErrorDescription;
    //endregion

    private iM3HttpResponse mHttpResponse;

    public BaseResponse() {
    }

    protected void setHttpResponse(iM3HttpResponse httpResponse) {
        mHttpResponse = httpResponse;
    }

    public boolean connectionError() {
        return mHttpResponse != null && mHttpResponse.connectionError();
    }

    /**
     * getBody, getHeaderFields and getStatusCode dereference the stored HTTP response, so they
     * need it set.
     */
    public String getBody() {
        return mHttpResponse.getBody();
    }

    public Map<String, List<String>> getHeaderFields() {
        return mHttpResponse.getHeaderFields();
    }

    public iM3HttpResponse.iM3HttpStatus getStatusCode() {
        return mHttpResponse.getStatusCode();
    }

    /**
     * All four must hold: a stored response, OK status, and both error getters returning null.
     * Subclasses change the last two by overriding those getters.
     */
    public boolean isSuccessful() {
        return mHttpResponse != null
                && iM3HttpResponse.iM3HttpStatus.OK.equals(getStatusCode())
                && getError() == null
                && getErrorDescription() == null;
    }

    public String getError() {
        return mError;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }

    public String getErrorMessage() {
        Context context = MainApp.getInstance();
        // Checks in order: a non-empty error description first, then the network-unavailable
        // string for a connection error, otherwise the generic unknown-error string.
        return !TextUtils.isEmpty(getErrorDescription()) ? getErrorDescription() :
                mHttpResponse != null && connectionError() ? context.getString(R.string.error_network_unavailable)
                        : context.getString(R.string.error_unknown);
    }

    public static <T extends BaseResponse> T create(iM3HttpResponse httpResponse, Class<T> responseClass) {
        return create(httpResponse, new GsonBuilder(), responseClass);
    }

    public static <T extends BaseResponse> T create(iM3HttpResponse httpResponse, GsonBuilder gsonBuilder, Class<T> responseClass) {

        T result = null;
        try {
            // Making an empty instance first gives a result even when the body is empty or not
            // valid JSON. This needs a no-arg constructor that newInstance can reach.
            result = responseClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            iM3Logger.e(e);
        }

        if (httpResponse != null && !TextUtils.isEmpty(httpResponse.getBody())) {
            try {
                Gson gson = gsonBuilder.create();
                // Gson builds a new object that replaces the empty instance. On a
                // JsonSyntaxException the error is logged and the empty instance is kept.
                result = gson.fromJson(httpResponse.getBody(), responseClass);
            } catch (JsonSyntaxException e) {
                iM3Logger.w(e);
            }
        }

        // Attached after parsing, so the response is set whatever the JSON held and
        // BaseResponseCompat's override can read the body.
        result.setHttpResponse(httpResponse);
        return responseClass.cast(result);
    }

    protected static <T> T deserializeJsonBody(iM3HttpResponse httpResponse, Class<T> responseClass) {
        return deserializeJsonBody(httpResponse, new GsonBuilder(), responseClass);
    }

    /**
     * Returns null for a null response, an empty body or malformed JSON. Unlike create, it makes
     * no default instance and attaches no HTTP response.
     */
    protected static <T> T deserializeJsonBody(iM3HttpResponse httpResponse, GsonBuilder gsonBuilder, Class<T> responseClass) {
        T result = null;

        if (httpResponse != null && !TextUtils.isEmpty(httpResponse.getBody())) {
            try {
                Gson gson = gsonBuilder.create();
                result = gson.fromJson(httpResponse.getBody(), responseClass);
            } catch (JsonSyntaxException e) {
                iM3Logger.w(e);
            }
        }

        return result;
    }


}
