/*
 * Parses the account's vehicle list from the JSON key VehicleList. Status handling comes from
 * BaseResponseCompat.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class AccountCarsResponse extends BaseResponseCompat {

    @SerializedName("VehicleList")
    private List<Car> mVehicleList;

    public static AccountCarsResponse create(iM3HttpResponse httpResponse) {
        // Uses a default GsonBuilder. An empty or malformed body gives a response whose list is
        // null.
        return create(httpResponse, AccountCarsResponse.class);
    }

    public List<Car> getVehicleList() {
        return mVehicleList;
    }
}
