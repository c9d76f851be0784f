/*
 * Builds the form-encoded body for a token refresh, sending the grant type taken from the parent
 * TokenRequest together with the refresh token. setRefreshToken has to be called before getBody,
 * because the token is read only when the body is built.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GrantType;
import com.selbetia.toolkit.network.NameValuePair;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3NetHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class RefreshTokenRequest extends TokenRequest
{
    private String mRefreshToken;
    
    
    public RefreshTokenRequest(GrantType grantType)
    {
        super(grantType);
    }
    
    public void setRefreshToken(String refreshToken)
    {
        mRefreshToken = refreshToken;
    }
    
    @Override
    public String getBody()
    {
        List<NameValuePair> params = new ArrayList<>();
        
        // Required params
        iM3NetHelper.addRequiredParam(params, "grant_type", getGrantType().asString());
        // This reads the field as it stands at call time. If setRefreshToken was never called,
        // null is passed along as the token.
        iM3NetHelper.addRequiredParam(params, "refresh_token", mRefreshToken);
        
        // Stays null when encoding fails. The exception is logged rather than thrown, so callers
        // receive a null body instead of an error.
        String body = null;
        
        try
        {
            body = iM3NetHelper.convertToQueryString(params);
        } catch (UnsupportedEncodingException ex)
        {
            iM3Logger.e(ex);
        }
        
        return body;
    }
}
