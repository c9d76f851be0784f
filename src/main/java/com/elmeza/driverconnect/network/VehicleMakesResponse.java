/*
 * Deserializes a vehicle-make list response by passing this class to the inherited create helper,
 * which fills the "MakeList" array read back through getMakes.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.VehicleMake;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class VehicleMakesResponse extends BaseResponse {
	
	/**
	 * Gson leaves this list null when the body has no "MakeList" key.
	 */
	@SerializedName("MakeList")
	private List<VehicleMake> mMakes;
	
	public static VehicleMakesResponse create(iM3HttpResponse httpResponse) {
		return create(httpResponse, VehicleMakesResponse.class);
	}
	
	public List<VehicleMake> getMakes() {
		return mMakes;
	}

}
