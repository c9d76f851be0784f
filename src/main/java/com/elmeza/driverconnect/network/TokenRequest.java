/*
 * Abstract base for token requests that holds the grant type. Subclasses such as the refresh
 * request read it when building their bodies.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GrantType;

public abstract class TokenRequest extends BaseRequest
{
    private GrantType mGrantType;
    
    
    public TokenRequest(GrantType grantType)
    {
        mGrantType = grantType;
    }
    
    public GrantType getGrantType()
    {
        return mGrantType;
    }
    
    public void setGrantType(GrantType grantType)
    {
        mGrantType = grantType;
    }
}
