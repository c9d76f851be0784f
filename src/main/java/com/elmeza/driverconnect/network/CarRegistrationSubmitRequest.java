/*
 * Request whose body is the request object itself, serialized to give a MyVehicles list of vehicle
 * keys. The inherited URL, header and method fields are transient.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.utils.JsonHelper;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CarRegistrationSubmitRequest extends BaseRequest {

    @SerializedName("MyVehicles")
    private List<String> mVehicleKeys;

    public CarRegistrationSubmitRequest(List<String> vehicleKeys) {
        mVehicleKeys = vehicleKeys;
    }

    @Override
    public String getBody() {
        return JsonHelper.serialize(this);
    }
}
