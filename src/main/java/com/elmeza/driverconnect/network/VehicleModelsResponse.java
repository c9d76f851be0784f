/*
 * Deserializes a vehicle-model list response by passing this class to the static
 * BaseResponse.create helper. The "ModelList" JSON array is read into a list that getModels
 * returns.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.VehicleModel;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

import java.util.List;

public class VehicleModelsResponse extends BaseResponseCompat {
	
	@SerializedName("ModelList")
	private List<VehicleModel> mModels;
	
	public static VehicleModelsResponse create(iM3HttpResponse httpResponse) {
		return BaseResponse.create(httpResponse, VehicleModelsResponse.class);
	}
	
	public List<VehicleModel> getModels() {
		return mModels;
	}

}
