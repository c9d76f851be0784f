/*
 * Holds one service plan's details, read from a response body: its name, detail entries, and two
 * lists of service items for available and redeemed services. create passes this class to the
 * inherited create, and the SerializedName annotations map the body's keys onto the four fields.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanDetail;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanItem;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class ServicePlanDetailsResponse extends BaseResponseCompat
{
    @SerializedName("Name")
    private String mName;
    
    @SerializedName("AvailableServices")
    private List<ServicePlanItem> mAvailableServices;
    
    @SerializedName("Details")
    private List<ServicePlanDetail> mDetails;
    
    /**
     * Uses the same item type as AvailableServices. The two lists differ only by the JSON key they
     * are read from.
     */
    @SerializedName("RedeemedServices")
    private List<ServicePlanItem> mRedeemedServices;
    
    
    public String getName()
    {
        return mName;
    }
    
    public List<ServicePlanItem> getAvailableServices()
    {
        return mAvailableServices;
    }
    
    public List<ServicePlanDetail> getDetails()
    {
        return mDetails;
    }
    
    public List<ServicePlanItem> getRedeemedServices()
    {
        return mRedeemedServices;
    }

    public static ServicePlanDetailsResponse create(iM3HttpResponse httpResponse)
    {
        // Resolves to the inherited static create(httpResponse, Class).
        return create(httpResponse, ServicePlanDetailsResponse.class);
    }
}
