package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.DeviceInfo;
import com.google.gson.Gson;

/**
 * This class is used to create the body of the request that will be sent to the server along with getting device
 * information.
 * 
 */
public class DeviceInfoRequest extends BaseRequest {

    private DeviceInfo mDeviceInfo;

    public DeviceInfoRequest(DeviceInfo deviceInfo) {
        super(RequestMethod.POST);
        mDeviceInfo = deviceInfo;
    }
    
    @Override
    public String getBody() {
        Gson gson = new Gson();
        
        return gson.toJson(mDeviceInfo);
    }
}
