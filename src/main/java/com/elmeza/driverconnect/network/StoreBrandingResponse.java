/*
 * Reads a store's branding details from a response body: its numeric id, a key, and a mobile logo
 * URL. create passes this class to the inherited create.
 */
package com.elmeza.driverconnect.network;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class StoreBrandingResponse extends BaseResponseCompat
{
    /**
     * JSON key "StoreId", exposed by getId.
     */
    @SerializedName("StoreId")
    private int mId;
    
    /**
     * JSON key "ImageWk", exposed by getKey.
     */
    @SerializedName("ImageWk")
    private String mKey;
    
    @SerializedName("MobileLogoUrl")
    private String mMobileLogoUrl;

    public static StoreBrandingResponse create(iM3HttpResponse httpResponse)
    {
        return create(httpResponse, StoreBrandingResponse.class);
    }
    
    public String getKey()
    {
        return mKey;
    }
    
    public int getId()
    {
        return mId;
    }
    
    public String getMobileLogoUrl()
    {
        return mMobileLogoUrl;
    }
}
