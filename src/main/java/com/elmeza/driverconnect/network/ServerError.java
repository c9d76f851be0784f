package com.elmeza.driverconnect.network;

/**
 * Error codes the server may return when an API call cannot be fulfilled.
 */
public final class ServerError
{
    private ServerError()
    {}
    
    /**
     * The supplied authorization grant is invalid, expired, revoked, does not match the redirection
     * URI used in the authorization request, or was issued to another client.
     */
    public static final String INVALID_GRANT = "invalid_grant";
}
