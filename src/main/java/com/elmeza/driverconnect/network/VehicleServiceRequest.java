/*
 * Carries a vehicle and a vehicle service through setters, but only the service becomes the
 * request body. The body is serialized with JsonHelper.
 */
package com.elmeza.driverconnect.network;

import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.utils.JsonHelper;

public class VehicleServiceRequest extends BaseRequest {
	
	private UserVehicle mVehicle;
	private VehicleService mVehicleService;
	
	public UserVehicle getVehicle() {
		return mVehicle;
	}
	
	public void setVehicle(UserVehicle mVehicle) {
		this.mVehicle = mVehicle;
	}
	
	public VehicleService getVehicleService() {
		return mVehicleService;
	}
	
	public void setVehicleService(VehicleService mVehicleService) {
		this.mVehicleService = mVehicleService;
	}
	
	@Override
	public String getBody() {
		// mVehicle is never serialized here; callers that set only the vehicle get the
		// serialization of a null service.
		return JsonHelper.serialize(mVehicleService, true);
	}

}
