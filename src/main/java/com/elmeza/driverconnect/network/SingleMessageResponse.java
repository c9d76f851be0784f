/*
 * Reads one user-facing message string from the "Message" key of a response body, using the
 * inherited create.
 */
package com.elmeza.driverconnect.network;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class SingleMessageResponse extends BaseResponseCompat
{
    /**
     * This is the only field this class adds. It is filled from the body and has no setter.
     */
    @SerializedName("Message")
    private String mMessage;
    
    
    public static SingleMessageResponse create(iM3HttpResponse httpResponse)
    {
        return BaseResponse.create(httpResponse, SingleMessageResponse.class);
    }
    
    /**
     * @return the string that would appear to the user
     */
    public String getMessage()
    {
        return mMessage;
    }
}
