/*
 * Reads a store's geofences and links from the "Geofences" and "Links" keys of a response body
 * through the inherited create.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.Geofence;
import com.elmeza.driverconnect.domainobjects.Link;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class StoreGeofencesResponse extends BaseResponse
{
    @SerializedName("Geofences")
    private List<Geofence> mGeofences;
    
    /**
     * Parsed together with the geofences. This class offers no getter for it.
     */
    @SerializedName("Links")
    private List<Link> mLinks;
    
    
    public static StoreGeofencesResponse create(iM3HttpResponse httpResponse)
    {
        // Resolves to the inherited static create(httpResponse, Class).
        return create(httpResponse, StoreGeofencesResponse.class);
    }
    
    public List<Geofence> getGeofences()
    {
        return mGeofences;
    }
    
}
