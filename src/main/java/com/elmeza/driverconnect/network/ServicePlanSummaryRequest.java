/*
 * Carries the account vehicle id that a service-plan summary request is built around. It does not
 * override getBody, and the details request extends it with a plan id.
 */
package com.elmeza.driverconnect.network;

public class ServicePlanSummaryRequest extends BaseRequest
{
    private String mAccountVehicleId;
    
    
    public ServicePlanSummaryRequest(String accountVehicleId)
    {
        setAccountVehicleId(accountVehicleId);
    }
    
    public String getAccountVehicleId()
    {
        return mAccountVehicleId;
    }
    
    public void setAccountVehicleId(String accountVehicleId)
    {
        mAccountVehicleId = accountVehicleId;
    }
}
