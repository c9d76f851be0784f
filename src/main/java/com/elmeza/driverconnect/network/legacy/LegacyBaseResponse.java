package com.elmeza.driverconnect.network.legacy;

import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3NetHelper;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

/**
 * The abstract class to extend if you want to create a response object that handles 1) reading the response stream into
 * a String and 2) knowing when a successful response occurred.
 *
 * It is recommended that the <code>handleResponse()</code> method is overridden.
 */
public abstract class LegacyBaseResponse {
	
	/* Enum to return the response status so the caller can facilitate proper UI elements. */
	public enum ResponseStatus { OK, ERROR }

	private StatusLine mStatusLine;
	private String mData;
	private ResponseStatus mResponseStatus;
	
	public LegacyBaseResponse() {
		mResponseStatus = ResponseStatus.OK;
	}
	
	public StatusLine getStatusLine() {
		return mStatusLine;
	}
	
	public void setStatusLine(StatusLine statusLine) {
		mStatusLine = statusLine;
	}
	
	public void setData(String data) {
		mData = data;
	}
	
	public String getData() {
		return mData;
	}
	
	public ResponseStatus getResponseStatus() {
		return mResponseStatus;
	}
	
	public void setResponseStatus(ResponseStatus status) {
		mResponseStatus = status;
	}
	
	public boolean isSuccessful() {
		return mResponseStatus == ResponseStatus.OK;
	}
	
	/**
	 * Method to handle the HTTP response.
	 * 
	 * @param httpResponse The HTTP response from the server.
	 */
	public void handleResponse(HttpResponse httpResponse) {
		setStatusLine(httpResponse.getStatusLine());
		
		try {
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				setResponseStatus(ResponseStatus.OK);
				mData = iM3NetHelper.convertInStreamToString(httpResponse.getEntity().getContent());
			} else {
				setResponseStatus(ResponseStatus.ERROR);
			}
		} catch (IOException e) {
			iM3Logger.w(e);
			setResponseStatus(ResponseStatus.ERROR);
		} finally {
			iM3Logger.v("HTTP response status = " + httpResponse.getStatusLine().toString());
			iM3Logger.v("response body = " + mData);
		}
	}

}
