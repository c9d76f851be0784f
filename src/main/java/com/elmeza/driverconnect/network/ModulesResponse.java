/*
 * Wraps an HTTP response together with the AppModules object read from its JSON body. The
 * constructor is private, so create is the way to build one: it stores the raw response first,
 * then deserializes the body with a default GsonBuilder and attaches the result.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.AppModules;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class ModulesResponse extends BaseResponse
{
    private AppModules mAppModules;
    
    
    private ModulesResponse(iM3HttpResponse httpResponse)
    {
        setHttpResponse(httpResponse);
    }
    
    public AppModules getAppModules()
    {
        return mAppModules;
    }
    
    public void setAppModules(AppModules appModules)
    {
        mAppModules = appModules;
    }
    
    public static ModulesResponse create(iM3HttpResponse httpResponse)
    {
        ModulesResponse modulesResponse = new ModulesResponse(httpResponse);
        
        // The body is parsed as AppModules, not as this class, so the parsed object lives in its
        // own field beside the response.
        AppModules appModules = deserializeJsonBody(httpResponse, new GsonBuilder(),
            AppModules.class);
        modulesResponse.setAppModules(appModules);
        
        return modulesResponse;
    }
}
