/*
 * Holds the device id that the server returns when a device is registered, read from the DeviceId
 * key.
 */
package com.elmeza.driverconnect.network;

import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class DeviceRegistrationResponse extends BaseResponseCompat {
    
    @SerializedName("DeviceId")
    private String mDeviceId;
    
    /**
     * BaseResponse.create parses the body, with this class as the target type.
     */
    public static DeviceRegistrationResponse create(iM3HttpResponse httpResponse) {
        return BaseResponse.create(httpResponse, DeviceRegistrationResponse.class);
    }
    
    public String getDeviceId() {
        return mDeviceId;
    }
}
