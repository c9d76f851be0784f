/*
 * Deserializes the list of registration options under "RegistrationModules" by handing this class
 * to the inherited create helper, which getRegistrationOptions then exposes.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.CarRegistrationOption;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class VehicleRegistrationModulesResponse extends BaseResponse {
    /**
     * Stays null when the key is absent from the response body.
     */
    @SerializedName("RegistrationModules")
    private List<CarRegistrationOption> mRegistrationOptions;

    public static VehicleRegistrationModulesResponse create(iM3HttpResponse httpResponse) {
        return create(httpResponse, VehicleRegistrationModulesResponse.class);
    }

    public List<CarRegistrationOption> getRegistrationOptions() {
        return mRegistrationOptions;
    }
}
