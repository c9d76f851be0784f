/*
 * Reads the boolean "IsAccepted" flag through the inherited create helper.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.google.gson.annotations.SerializedName;
import com.selbetia.toolkit.network.iM3HttpResponse;

public class PrivacyAccountInfoResponse extends BaseResponseCompat {
	
	/**
	 * Gson leaves this false when the key is absent, which looks the same as an explicit false.
	 */
	@SerializedName("IsAccepted")
	private boolean mIsAccepted;
	
	public boolean isAccepted() {
		return mIsAccepted;
	}
	
	public static PrivacyAccountInfoResponse create(iM3HttpResponse httpResponse) {
		return create(httpResponse, PrivacyAccountInfoResponse.class);
	}

}
