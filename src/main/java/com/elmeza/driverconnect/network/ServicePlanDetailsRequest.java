/*
 * Extends the service-plan summary request with a numeric plan id, so a details request carries
 * both the account vehicle id and the plan id.
 */
package com.elmeza.driverconnect.network;

public class ServicePlanDetailsRequest extends ServicePlanSummaryRequest
{
    private int mServicePlanId;
    
    public ServicePlanDetailsRequest(String accountVehicleId, int servicePlanId)
    {
        super(accountVehicleId);
        setServicePlanId(servicePlanId);
    }
    
    public int getServicePlanId()
    {
        return mServicePlanId;
    }
    
    public void setServicePlanId(int servicePlanId)
    {
        mServicePlanId = servicePlanId;
    }
}
