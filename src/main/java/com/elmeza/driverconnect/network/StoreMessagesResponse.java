/*
 * Parses groups of store messages from the "messageList" key of a response body. A Gson builder
 * with a custom deserializer for JourneyMessage is used, so journey messages nested in the groups
 * go through that deserializer.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.JourneyMessageDeserializer;
import com.elmeza.driverconnect.domainobjects.legacy.JourneyMessage;
import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.elmeza.driverconnect.domainobjects.legacy.MessageGroup;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class StoreMessagesResponse extends BaseResponse
{
    @SerializedName("messageList")
    private List<MessageGroup> mMessageGroups;
    
    
    public static StoreMessagesResponse create(iM3HttpResponse httpResponse)
    {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The adapter is registered before parsing. Every JourneyMessage value Gson meets in this
        // body is built by JourneyMessageDeserializer, which is constructed with Message.class.
        gsonBuilder.registerTypeAdapter(JourneyMessage.class, new JourneyMessageDeserializer(
            Message.class));
        
        StoreMessagesResponse storeMessagesResponse = deserializeJsonBody(httpResponse,
            gsonBuilder, StoreMessagesResponse.class);
        
        // When parsing yields null, an empty instance is used instead. Callers always get a
        // non-null response carrying the HTTP response, though getMessageGroups then returns null.
        if (storeMessagesResponse == null)
        {
            storeMessagesResponse = new StoreMessagesResponse();
        }
        // Set after parsing in both cases, because Gson builds the instance without the HTTP
        // response.
        storeMessagesResponse.setHttpResponse(httpResponse);
        
        return storeMessagesResponse;
    }
    
    public List<MessageGroup> getMessageGroups()
    {
        return mMessageGroups;
    }
}
