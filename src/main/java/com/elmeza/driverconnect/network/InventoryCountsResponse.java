/*
 * Parses an inventory reply holding four vehicle lists: all vehicles, new preferred, new, and
 * preferred, each mapped from its own JSON key. create hands the HTTP response and a plain
 * GsonBuilder to BaseResponse.create, and the getters return the parsed lists as they are.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class InventoryCountsResponse extends BaseResponseCompat {
    
    @SerializedName("VehicleList")
    private List<ShowroomCar> mVehicles;
    
    @SerializedName("VehicleNewPreferredList")
    private List<ShowroomCar> mNewPreferredVehicles;
    
    @SerializedName("VehicleNewList")
    private List<ShowroomCar> mNewVehicles;
    
    @SerializedName("VehiclePreferredList")
    private List<ShowroomCar> mPreferredVehicles;
    
    public static InventoryCountsResponse create(iM3HttpResponse httpResponse) {
        // A fresh GsonBuilder with nothing registered is passed, so ShowroomCar is parsed without
        // custom type adapters.
        return BaseResponse.create(httpResponse, new GsonBuilder(), InventoryCountsResponse.class);
    }
    
    public List<ShowroomCar> getVehicles() {
        return mVehicles;
    }
    
    public List<ShowroomCar> getNewPreferredVehicles() {
        return mNewPreferredVehicles;
    }
    
    public List<ShowroomCar> getNewVehicles() {
        return mNewVehicles;
    }
    
    public List<ShowroomCar> getPreferredVehicles() {
        return mPreferredVehicles;
    }
}
