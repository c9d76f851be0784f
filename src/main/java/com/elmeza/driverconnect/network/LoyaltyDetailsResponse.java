/*
 * Turns a reply whose whole body is one LoyaltyDetails object into a response. create stores the
 * HTTP response first, then parses the body with a plain GsonBuilder and sets the result.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyDetails;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class LoyaltyDetailsResponse extends BaseResponseCompat {
    
    private LoyaltyDetails mLoyaltyDetails;
    
    public static LoyaltyDetailsResponse create(iM3HttpResponse httpResponse) {
        LoyaltyDetailsResponse response = new LoyaltyDetailsResponse();
        response.setHttpResponse(httpResponse);
        // The body is the details object itself, so it is parsed as LoyaltyDetails rather than as
        // this class.
        response.setLoyaltyDetails(deserializeJsonBody(httpResponse, new GsonBuilder(), LoyaltyDetails.class));
        return response;
    }

    public LoyaltyDetails getLoyaltyDetails() {
        return mLoyaltyDetails;
    }

    public void setLoyaltyDetails(LoyaltyDetails loyaltyDetails) {
        mLoyaltyDetails = loyaltyDetails;
    }
}
