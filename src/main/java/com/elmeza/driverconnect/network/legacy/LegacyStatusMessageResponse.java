/*
 * Carries the status part of a legacy server reply and turns it into a status code and a
 * user-facing error text. The JSON setter accepts either a wrapper holding a StatusMessage object
 * or the status fields at the top level. It builds a StatusMessage from Date, Version, Status and
 * Message.
 */
package com.elmeza.driverconnect.network.legacy;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.StatusMessage;
import com.elmeza.driverconnect.utils.JsonHelper;

import org.json.JSONObject;

@SuppressLint("NamingConvention")
public class LegacyStatusMessageResponse {
	
	private StatusMessage StatusMessage;
	
	public void setStatusMessage(StatusMessage statusMessage) {
		StatusMessage = statusMessage;
	}
	
	public void setStatusMessage(JSONObject json) {
		// When StatusMessage is missing or JSON null, the fields are read from json itself.
		JSONObject statusMessageJson = (json.isNull("StatusMessage")) ? json : json.optJSONObject("StatusMessage");
		StatusMessage statusMessage = new StatusMessage();
		statusMessage.setDate(JsonHelper.getString(statusMessageJson, "Date"));
		statusMessage.setVersion(JsonHelper.getString(statusMessageJson, "Version"));
		statusMessage.setStatus(statusMessageJson.optInt("Status", 0));
		statusMessage.setMessage(JsonHelper.getString(statusMessageJson, "Message"));
		setStatusMessage(statusMessage);
	}
	
	public StatusMessage getStatusMessage() {
		return StatusMessage;
	}
	
	/**
	 * With no status message at all this reports 1, while a parsed message that lacks Status
	 * reports 0.
	 */
	public int getStatus() {
		return (StatusMessage != null) ? StatusMessage.getStatus() : 1;
	}
	
	public String getErrorMessage() {
		return (StatusMessage != null && !TextUtils.isEmpty(StatusMessage.getMessage())) ?
				StatusMessage.getMessage() :
				MainApp.getInstance().getString(R.string.error_unknown);
	}

}
