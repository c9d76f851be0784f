/*
 * Adds a second success check on top of LegacyBaseResponse: after the HTTP-level handling, the
 * body must carry a "StatusMessage" object whose status is not 1. The parsed status message then
 * drives getErrorMessage, which falls back to the HTTP status line and then to a generic string.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.google.gson.JsonSyntaxException;
import com.selbetia.toolkit.utils.iM3Logger;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract class to handle all common response handling needed for the DriverConnect API.
 */
public abstract class DriverConnectResponse extends LegacyBaseResponse {
	
	private StatusMessage mStatusMessage;
	
	public void setStatusMessage(StatusMessage statusMessage) {
		mStatusMessage = statusMessage;
	}
	
	public StatusMessage getStatusMessage() {
		return mStatusMessage;
	}
	
	@Override
	public void handleResponse(HttpResponse httpResponse) {
		// The base sets OK only for HTTP 200 with a readable body and stores that body in getData.
		super.handleResponse(httpResponse);
		
		// Non-200 or unreadable responses are already ERROR, so the body is not parsed.
		if (getResponseStatus() == ResponseStatus.OK) {
			try {
				JSONObject responseBody = new JSONObject(getData());
				// isNull covers both a missing key and an explicit JSON null, leaving any earlier
				// status message in place.
				if (!responseBody.isNull("StatusMessage")) {
					JSONObject statusMessage = responseBody.getJSONObject("StatusMessage");
					mStatusMessage = StatusMessage.fromJson(statusMessage.toString());
				}
				
				// A missing status message or a status of 1 means the call failed.
				if (mStatusMessage == null || mStatusMessage.getStatus() == 1) {
					setResponseStatus(ResponseStatus.ERROR);
				}
			} catch (JsonSyntaxException | JSONException ex) {
                iM3Logger.w(ex);
				setResponseStatus(ResponseStatus.ERROR); 
			}
		}
	}
	
	/**
	 * Prefers the server text, then the HTTP line, e.g. status 404 with reason "Not Found" gives
	 * "Error: HTTP 404 - Not Found", otherwise the localized unknown-error string.
	 */
	public String getErrorMessage() {
		String errorMessage;
		// Use the message from the status message if it exists.
		if (mStatusMessage != null && !TextUtils.isEmpty(mStatusMessage.getMessage())) {
			errorMessage = mStatusMessage.getMessage();
		} else if (getStatusLine() != null) {
			errorMessage = "Error: HTTP " + getStatusLine().getStatusCode();
			if (!TextUtils.isEmpty(getStatusLine().getReasonPhrase())) {
				errorMessage += " - " + getStatusLine().getReasonPhrase();
			}
		} else {
			errorMessage = MainApp.getInstance().getString(R.string.error_unknown);
		}
		return errorMessage;
	}
}
