/*
 * Builds the query-string body of a token request from the grant type given at construction plus
 * an access code, username and password. The setters only store values. Each getBody call gathers
 * the current values into name-value pairs and converts the list to a query string.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GrantType;
import com.selbetia.toolkit.network.NameValuePair;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3NetHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class GetTokenRequest extends TokenRequest {

    private String mAccessCode;

    private String mUsername;

    private String mPassword;

    public GetTokenRequest(final GrantType grantType) {
        super(grantType);
    }

    public void setAccessCode(final String accessCode) {
        mAccessCode = accessCode;
    }

    public void setUsername(final String username) {
        mUsername = username;
    }

    public void setPassword(final String password) {
        mPassword = password;
    }

    @Override
    public String getBody() {

        String result = null;

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        // grant_type comes from the grant type held by TokenRequest and is added as a required
        // param. The other three fields may never have been set, so they go through
        // addOptionalParam.
        iM3NetHelper.addRequiredParam(nameValuePairs, "grant_type", getGrantType().asString());
        iM3NetHelper.addOptionalParam(nameValuePairs, "access_code", mAccessCode);
        iM3NetHelper.addOptionalParam(nameValuePairs, "username", mUsername);
        iM3NetHelper.addOptionalParam(nameValuePairs, "password", mPassword);

        try {
            // If encoding fails, the exception is logged and null is returned as the body.
            result = iM3NetHelper.convertToQueryString(nameValuePairs);
        } catch (UnsupportedEncodingException e) {
            iM3Logger.e(e);
        }
        return result;
    }
}
