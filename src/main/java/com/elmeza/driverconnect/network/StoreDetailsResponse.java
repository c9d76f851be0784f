/*
 * Pairs an HTTP response with a StoreDetails object parsed from its body. It uses the
 * deserializeJsonBody overload that takes no GsonBuilder.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.StoreDetails;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class StoreDetailsResponse extends BaseResponse
{
    private StoreDetails mStoreDetails;
    
    
    /**
     * The constructor is private, so create is the only way to build this from outside.
     */
    private StoreDetailsResponse(iM3HttpResponse httpResponse)
    {
        setHttpResponse(httpResponse);
    }
    
    public StoreDetails getStoreDetails()
    {
        return mStoreDetails;
    }
    
    public void setStoreDetails(StoreDetails storeDetails)
    {
        mStoreDetails = storeDetails;
    }
    
    public static StoreDetailsResponse create(iM3HttpResponse httpResponse)
    {
        // Create object with supplied http response
        StoreDetailsResponse storeDetailsResponse = new StoreDetailsResponse(httpResponse);
        
        // Deserialize the store information
        StoreDetails storeDetails = deserializeJsonBody(httpResponse, StoreDetails.class);
        
        // Set object's store details and return
        storeDetailsResponse.setStoreDetails(storeDetails);
        // The wrapper always holds the HTTP response, even when the parsed details are not usable.
        return storeDetailsResponse;
    }
}
