/*
 * Wraps a reply whose whole JSON body is one ShowroomCar, not an object with named fields. create
 * keeps the HTTP response through the private constructor, then parses the body separately and
 * stores the vehicle on the response.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.google.gson.GsonBuilder;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class InventoryItemResponse extends BaseResponseCompat {

    private ShowroomCar mVehicle;

    private InventoryItemResponse(iM3HttpResponse httpResponse) {
        setHttpResponse(httpResponse);
    }

    public static InventoryItemResponse create(iM3HttpResponse httpResponse) {
        InventoryItemResponse response = new InventoryItemResponse(httpResponse);
        // Because the body itself is the vehicle, it is parsed as ShowroomCar rather than as this
        // class.
        ShowroomCar vehicle = deserializeJsonBody(httpResponse, new GsonBuilder(), ShowroomCar.class);
        response.setVehicle(vehicle);
        return response;
    }

    public ShowroomCar getVehicle() {
        return mVehicle;
    }

    public void setVehicle(ShowroomCar vehicle) {
        mVehicle = vehicle;
    }

}
