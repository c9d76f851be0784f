/*
 * Reads the single int AppointmentWk from a JSON reply. It stays 0 when the key is missing or the
 * body is empty or malformed.
 */
package com.elmeza.driverconnect.network;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class AppointmentResponse extends BaseResponse {

    @SerializedName("AppointmentWk")
    private int mAppointmentWk;

    public AppointmentResponse() {
    }

    public int getAppointmentWk() {
        return mAppointmentWk;
    }

    public static AppointmentResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, AppointmentResponse.class);
    }
}
