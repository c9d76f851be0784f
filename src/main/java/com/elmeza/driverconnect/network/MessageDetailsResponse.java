/*
 * Holds one Message parsed from a reply whose whole body is that message. It extends BaseResponse
 * directly rather than the Compat base.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.Message;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class MessageDetailsResponse extends BaseResponse {

    private Message mMessage;

    private MessageDetailsResponse(iM3HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * The private constructor is called only from create, which keeps the HTTP response and then
     * parses the body into a Message with a plain GsonBuilder.
     */
    public static MessageDetailsResponse create(iM3HttpResponse httpResponse) {
        MessageDetailsResponse response = new MessageDetailsResponse(httpResponse);
        Message message = deserializeJsonBody(httpResponse, new GsonBuilder(), Message.class);
        response.setMessage(message);
        return response;
    }
}
