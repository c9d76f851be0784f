/*
 * Parses a list of parts-service messages from a JSON response body through the inherited create,
 * with a default GsonBuilder and this class as the target type.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class PartsServiceMessagesResponse extends BaseResponse
{
    /**
     * Filled from the body's "messages" key. Nothing in this class assigns it, and there is no
     * setter.
     */
    @SerializedName("messages")
    private List<PartsServiceMessage> mMessages;
    
    
    public static PartsServiceMessagesResponse create(iM3HttpResponse httpResponse)
    {
        return BaseResponse.create(httpResponse, new GsonBuilder(),
            PartsServiceMessagesResponse.class);
    }
    
    public List<PartsServiceMessage> getMessages()
    {
        return mMessages;
    }
}
