/*
 * Wraps a reply whose JSON body is an AppointmentProvider. create stores the HTTP response and
 * then deserializes the body separately into that object.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class AppointmentProviderResponse extends BaseResponse {

    private AppointmentProvider mAppointmentProvider;

    private AppointmentProviderResponse(iM3HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    public static AppointmentProviderResponse create(iM3HttpResponse httpResponse) {
        // The instance is built directly, not by Gson, so the inherited error fields stay null.
        // isSuccessful therefore comes down to a stored response with OK status. The provider is
        // null when the body is empty or malformed.
        AppointmentProviderResponse response = new AppointmentProviderResponse(httpResponse);
        AppointmentProvider appointmentProvider = BaseResponse.deserializeJsonBody(httpResponse, AppointmentProvider.class);
        response.setAppointmentProvider(appointmentProvider);
        return response;
    }

    //region Getters & Setters

    public AppointmentProvider getAppointmentProvider() {
        return mAppointmentProvider;
    }

    public void setAppointmentProvider(AppointmentProvider appointmentProvider) {
        this.mAppointmentProvider = appointmentProvider;
    }
    //endregion
}
