/*
 * Reads a single download URL from the "DownloadUrl" key of a JSON response body and keeps the raw
 * HTTP response alongside it.
 */
package com.elmeza.driverconnect.network;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class PkPassResponse extends BaseResponse
{
    @SerializedName("DownloadUrl")
    private String mDownloadUrl;
    
    
    public static PkPassResponse create(iM3HttpResponse httpResponse)
    {
        PkPassResponse pkPassResponse = deserializeJsonBody(httpResponse, new GsonBuilder(),
            PkPassResponse.class);
        // The instance itself comes out of deserialization, so the HTTP response can only be
        // attached after parsing.
        pkPassResponse.setHttpResponse(httpResponse);
        return pkPassResponse;
    }
    
    public String getDownloadUrl()
    {
        return mDownloadUrl;
    }
}
