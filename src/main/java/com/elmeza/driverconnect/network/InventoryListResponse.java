/*
 * Parses a reply whose inventoryList key holds the vehicle list; this key is lower-case, unlike
 * the other response keys. create delegates to BaseResponse.create with a plain GsonBuilder.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class InventoryListResponse extends BaseResponseCompat {
    
    @SerializedName("inventoryList")
    private List<ShowroomCar> mCars;


    public static InventoryListResponse create(iM3HttpResponse httpResponse) {
        return BaseResponse.create(httpResponse, new GsonBuilder(), InventoryListResponse.class);
    }
    
    
    public List<ShowroomCar> getCars() {
        return mCars;
    }
}
