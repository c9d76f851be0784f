/*
 * Pairs an HTTP response with a UserVehicle parsed from its body. A fresh GsonBuilder is set up on
 * each create call so that Calendar fields are read with a fixed date pattern. The vehicle is
 * parsed first, then wrapped together with the response.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.Calendar;

public class UserVehicleDetailsResponse extends BaseResponse
{
    /**
     * Month, day and four-digit year separated by slashes, used for every Calendar value in the
     * vehicle body.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    
    private UserVehicle mUserVehicle;
    
    
    private UserVehicleDetailsResponse(iM3HttpResponse httpResponse)
    {
        setHttpResponse(httpResponse);
    }
    
    public UserVehicle getUserVehicle()
    {
        return mUserVehicle;
    }
    
    private void setUserVehicle(UserVehicle userVehicle)
    {
        mUserVehicle = userVehicle;
    }
    
    public static UserVehicleDetailsResponse create(iM3HttpResponse httpResponse)
    {
        GsonBuilder userVehicleResponseGsonBuilder = new GsonBuilder();
        // Registered on this builder only, so the pattern applies just to this response's parsing.
        userVehicleResponseGsonBuilder.registerTypeAdapter(Calendar.class, new CalendarDeserializer(
            DATE_FORMAT));
        
        UserVehicle userVehicle = deserializeJsonBody(httpResponse,
            userVehicleResponseGsonBuilder, UserVehicle.class);
        // The wrapper is built after parsing. It holds the response even when userVehicle came
        // back null.
        UserVehicleDetailsResponse userVehicleResponse = new UserVehicleDetailsResponse(
            httpResponse);
        userVehicleResponse.setUserVehicle(userVehicle);
        
        return userVehicleResponse;
    }
}
