/*
 * Base for outgoing requests. The constructor fills a header map with ApiToken and Authorization
 * headers, plus a Bearer header when a session token exists. setMethod adds an Accept or
 * Content-Type header that depends on the verb. Subclasses override getBody to supply a JSON
 * payload, and the base returns null. The URL, headers and method are transient, so a serializer
 * that skips transient fields leaves them out.
 */
package com.elmeza.driverconnect.network;

import android.util.Base64;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.SessionManager;
import com.elmeza.driverconnect.domainobjects.AccessToken;
import com.selbetia.toolkit.network.NameValuePair;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {

    private transient String mUrl;
    private transient Map<String, String> mHeaders;
    private transient RequestMethod mMethod;

    /**
     * Headers reflect the login and session state at construction time. A request built before
     * login carries no account ID and no Bearer header.
     */
    public BaseRequest() {
        mHeaders = new HashMap<>();
        initDefaultHeaders();
    }



    public BaseRequest(RequestMethod method) {
        this();

        // This constructor, unlike the default one, adds the content-type headers, because those
        // depend on the method.
        setMethod(method);
    }

    public String getBody() {
        return null;
    }

    public RequestMethod getMethod() {
        return mMethod;
    }

    public void setMethod(RequestMethod method) {
        mMethod = method;
        // Expects a non-null method, since the switch dereferences it. Headers that are already
        // present are kept, not overwritten.
        initContentTypeHeaders();
    }


    private void initDefaultHeaders() {

        MainApp mainApp = MainApp.getInstance();

        //region ApiToken
        String apiToken = mainApp.getAppId() + ":" + mainApp.getRegisteredDeviceId();
        if (mainApp.isLoggedIn()) { // If the user is logged in, then their account ID is added onto the ApiToken.
            apiToken += ":" + mainApp.getAccountId();
        }
        apiToken = Base64.encodeToString(apiToken.getBytes(), Base64.NO_WRAP);
        putHeaders(new NameValuePair("ApiToken", apiToken));
        //endregion

        putHeaders(new NameValuePair("Authorization", apiToken));

        //region Bearer
        AccessToken accessToken = SessionManager.getInstance().getAccessToken();
        if (accessToken != null) {
            putHeaders(new NameValuePair("Bearer", accessToken.getValue()));
        }
        //endregion
    }

    private void initContentTypeHeaders() {
        switch (mMethod) {
            case GET:
            case DELETE:
                putHeaderIfDoesntExist(new NameValuePair("Accept", "application/json"));
                break;
            case PUT:
            case POST:
                putHeaderIfDoesntExist(new NameValuePair("Content-Type", "application/json"));
                break;
            default:
                break;
        }
    }

    private void putHeaderIfDoesntExist(NameValuePair header) {
        if (mHeaders == null || !mHeaders.containsKey(header.getName())) {
            putHeaders(header);
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /**
     * Replaces the whole map, dropping the default headers unless the new map contains them.
     */
    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public void putHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * A later pair with the same name overwrites an earlier one in the map.
     */
    public void putHeaders(NameValuePair... headers) {
        for (NameValuePair header : headers) {
            mHeaders.put(header.getName(), header.getValue());
        }
    }
}
