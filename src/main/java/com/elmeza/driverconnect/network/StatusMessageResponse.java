/*
 * Wraps an HTTP response together with a StatusMessage parsed from its JSON body. The constructor
 * is private, so create builds the wrapper around the response first, then deserializes the body
 * as StatusMessage with a default GsonBuilder and stores that result.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class StatusMessageResponse extends BaseResponse
{
    private StatusMessage mStatusMessage;
    
    
    private StatusMessageResponse(iM3HttpResponse httpResponse)
    {
        setHttpResponse(httpResponse);
    }
    
    public void setStatusMessage(StatusMessage statusMessage)
    {
        mStatusMessage = statusMessage;
    }
    
    public StatusMessage getStatusMessage()
    {
        return mStatusMessage;
    }
    
    public static StatusMessageResponse create(iM3HttpResponse httpResponse)
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The wrapper is created before parsing, so it carries the HTTP response whatever the
        // deserializer returns.
        StatusMessageResponse statusMessageResponse = new StatusMessageResponse(httpResponse);
        // The body is parsed as StatusMessage itself, not as this class, and is set without any
        // check.
        StatusMessage statusMessage = deserializeJsonBody(httpResponse, gsonBuilder, StatusMessage.class);
        statusMessageResponse.setStatusMessage(statusMessage);
        return statusMessageResponse;
    }
}
