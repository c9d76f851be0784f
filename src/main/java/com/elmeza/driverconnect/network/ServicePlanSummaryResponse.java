/*
 * Reads a list of service-plan summaries from a response body. The body is parsed with JsonHelper
 * as a list type rather than as an object keyed by field names.
 */
package com.elmeza.driverconnect.network;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanSummary;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.reflect.TypeToken;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.lang.reflect.Type;
import java.util.List;

public class ServicePlanSummaryResponse extends BaseResponseCompat
{
    private List<ServicePlanSummary> mList;
    
    
    public List<ServicePlanSummary> getList()
    {
        return mList;
    }
    
    public static ServicePlanSummaryResponse create(iM3HttpResponse httpResponse)
    {
        ServicePlanSummaryResponse servicePlanSummaryResponse = new ServicePlanSummaryResponse();
        servicePlanSummaryResponse.setHttpResponse(httpResponse);
        
        // A null response or an empty body skips parsing. The instance still carries the response,
        // but getList then returns null.
        if (httpResponse != null && !TextUtils.isEmpty(httpResponse.getBody()))
        {
            // The anonymous TypeToken subclass keeps the generic element type, which erasure would
            // otherwise lose, so the list elements are built as ServicePlanSummary.
            Type type = new TypeToken<List<ServicePlanSummary>>()
            {}.getType();
            servicePlanSummaryResponse.mList = JsonHelper.deserializeList(httpResponse.getBody(),
                type);
        }
        
        return servicePlanSummaryResponse;
    }
}
