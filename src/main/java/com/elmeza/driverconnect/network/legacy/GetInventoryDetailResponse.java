/*
 * Builds an inventory detail response by hand from a JSON string using org.json instead of Gson.
 * fromJson reads the status message first. It then maps each "inventoryList" element's fields onto
 * a ShowroomCar.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.utils.JsonHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInventoryDetailResponse extends LegacyStatusMessageResponse {
	
	private List<ShowroomCar> mInventory;
	
	public List<ShowroomCar> getInventory() {
		return mInventory;
	}
	
	public void setInventory(List<ShowroomCar> inventory) {
		this.mInventory = inventory;
	}

	/**
	 * Never returns null; parse failures are only logged and yield a partially filled response.
	 */
	public static GetInventoryDetailResponse fromJson(String json) {
		GetInventoryDetailResponse response = new GetInventoryDetailResponse();
		
		// For null or empty input, both the status message and the inventory stay unset.
		if (TextUtils.isEmpty(json)) {
            iM3Logger.w("Error (" + response.getClass().getSimpleName() + "): JSON String is null/empty.");
		} else {
			try {
				JSONObject responseBody = new JSONObject(json);
				response.setStatusMessage(responseBody);

				// Without the key the inventory stays null, while a non-array value yields an
				// empty list.
				if (responseBody.has("inventoryList")) {
					List<ShowroomCar> inventory = new ArrayList<ShowroomCar>();
					JSONArray array = responseBody.optJSONArray("inventoryList");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							// A non-object element throws; the catch below then skips
							// setInventory, dropping cars already parsed.
							JSONObject showroomCarItem = array.getJSONObject(i);
							
							ShowroomCar showroomCar = new ShowroomCar();
							showroomCar.setExteriorColor(JsonHelper.getString(showroomCarItem, "ExteriorColor"));
							showroomCar.setMake(JsonHelper.getString(showroomCarItem, "Make"));
							showroomCar.setModel(JsonHelper.getString(showroomCarItem, "Model"));
							showroomCar.setYear(JsonHelper.getString(showroomCarItem, "ModelYear"));
							showroomCar.setVin(JsonHelper.getString(showroomCarItem, "VIN"));
							showroomCar.setImageUrl(JsonHelper.getString(showroomCarItem, "VehicleImageUrl"));
							// Missing numbers default to 0 for the odometer and NaN for the price,
							// and missing flags default to false.
							showroomCar.setMileage(showroomCarItem.optInt("Odometer"));
							showroomCar.setPrice(showroomCarItem.optDouble("Price"));
        					showroomCar.setIsCpoBadgeUploaded(showroomCarItem.optBoolean("IsCpoBadgeUploaded"));
        					showroomCar.setDisplayPricingDisclaimerAsterisk(showroomCarItem.optBoolean("DisplayPricingDisclaimerAsterisk"));
							inventory.add(showroomCar);
						}
					}
					response.setInventory(inventory);
				}
			} catch (JSONException e) {
                iM3Logger.w(e);
			}
		}
		
		return response;
	}

}
