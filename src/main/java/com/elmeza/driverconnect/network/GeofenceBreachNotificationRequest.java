/*
 * Reports a geofence boundary crossing to the server as a POST whose JSON body is this object
 * itself. The constructor copies the store, geofence id, boundary type, coordinates and timestamp
 * from a GeofenceBreachDetail. getBody then has Gson write those fields under their SerializedName
 * keys, such as GeoFenceId.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.GeofenceBreachDetail;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GeofenceBreachNotificationRequest extends BaseRequest {

    @SerializedName("StoreId")
    private int mStoreId;

    @SerializedName("GeoFenceId")
    private int mGeofenceId;

    @SerializedName("BoundaryType")
    private int mBoundaryType;

    /**
     * Latitude and longitude are sent as strings, exactly as the breach detail supplies them.
     */
    @SerializedName("Latitude")
    private String mLatitude;

    @SerializedName("Longitude")
    private String mLongitude;

    @SerializedName("Timestamp")
    private String mTimestamp;

    public GeofenceBreachNotificationRequest(GeofenceBreachDetail geofenceBreach) {
        super(RequestMethod.POST);
        mStoreId = geofenceBreach.getStoreId();
        mGeofenceId = geofenceBreach.getGeofenceId();
        mBoundaryType = geofenceBreach.getBoundaryType();
        mLatitude = geofenceBreach.getLatitude();
        mLongitude = geofenceBreach.getLongitude();
        mTimestamp = geofenceBreach.getTimestamp();
    }

    @Override
    public String getBody() {

        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
