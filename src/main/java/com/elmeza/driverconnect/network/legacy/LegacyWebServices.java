/*
 * Makes the two password calls against the legacy authentication API. Each builds a URL from
 * BASE_AUTH_URL, calls getResponse, and reads "SecurityStatus" from the JSON reply, where 0 means
 * success. getResponse issues a GET or a POST with a JSON body on a freshly created Apache client.
 * It returns the raw body or null.
 */
package com.elmeza.driverconnect.network.legacy;

import android.text.TextUtils;

import com.elmeza.driverconnect.BuildConfig;
import com.elmeza.driverconnect.MainApp;
import com.elmeza.driverconnect.utils.NetHelper;
import com.selbetia.toolkit.network.iM3HttpClient;
import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3NetHelper;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class LegacyWebServices {
	
	private static final MainApp APP = MainApp.getInstance();
	private static final String TAG = LegacyWebServices.class.getSimpleName();
	
	/**
	 * Set once in the static block below, before any method can build a URL from it.
	 */
	private static String BASE_AUTH_URL;

	public static final boolean IS_LOGGING_ENABLED = true;
	private static final int CONNECTION_TIMEOUT = 2500;
	private static final int SOCKET_TIMEOUT = 25000;
	
	static {
		// Chooses the base address from the build environment; any environment not listed uses the
		// production host.
		switch (BuildConfig.ENVIRONMENT) {
			case DEVELOP:
				BASE_AUTH_URL = "http://dev-api.dealer-services.example/";
				break;
			case UAT:
				BASE_AUTH_URL = "http://uat-api.dealer-services.example/";
				break;
			case STAGE:
				BASE_AUTH_URL = "https://stage-api.dealer-services.example/";
				break;
			default:
				BASE_AUTH_URL = "https://api.dealer-services.example/";
				break;
		}
		// A "legacy.api.url" system property, when set, replaces the address chosen above.
		BASE_AUTH_URL = System.getProperty("legacy.api.url", BASE_AUTH_URL);

        // Applies the same timeouts to the shared iM3HttpClient; the calls in this class use their
        // own client from createHttpClient.
        iM3HttpClient.init(iM3HttpClient.Adapter.HTTP_URL_CONNECTION);
        iM3HttpClient.setConnectionTimeout(CONNECTION_TIMEOUT);
        iM3HttpClient.setReadTimeout(SOCKET_TIMEOUT);
	}
	
	/**
	 * Returns null when the password change succeeds, or the text to show the user when it fails.
	 */
	public static String changePassword(String username, String oldPassword, String newPassword) {
		String errorMessage = null;
		
		String method = "Security/Authenticate/changepassword";
		String url = BASE_AUTH_URL + method;
		String json;
		try {
			json = new JSONObject().put("userName", username).put("password", oldPassword).put("newpassword", newPassword).put("appid", APP.getAppId()).toString();
		} catch (Exception e) {
			iM3Logger.w(e);
			return errorMessage;
		}
		// A non-null JSON string makes getResponse send a POST.
		String body = getResponse(url, json);
		if (TextUtils.isEmpty(body)) {
            iM3Logger.w(TAG, "Error in changePassword() method: JSON String is null/empty.");
			errorMessage = "An unknown error occurred.";
		} else {
			try {
				final JSONObject responseBody = new JSONObject(body);
				// getInt throws when "SecurityStatus" is missing, and the catch then reports the
				// unknown error.
				final int securityStatus = responseBody.getInt("SecurityStatus");
				if (securityStatus != 0) {
					// A non-zero status uses the server's "StatusMessage" text when it is present
					// and not null.
					errorMessage = (!responseBody.isNull("StatusMessage")) ? responseBody.getString("StatusMessage") : "An unknown error occurred.";
				}
			} catch (Exception e) {
                iM3Logger.w(e);
				errorMessage = "An unknown error occurred.";
			}
		}

		return errorMessage;
	}
	
	/**
	 * Sends a GET with the e-mail URL-encoded into the query and returns true only when the reply
	 * parses and its "SecurityStatus" is 0.
	 */
	public static boolean sendForgotPasswordEmail(String email) {
		boolean success = false;
		
		try {
			String method = "Security/Authenticate/sendforgotpasswordemail";
			String url = BASE_AUTH_URL + method + "?emailaddress=" + NetHelper.utfEncode(email) + "&appid=" + APP.getAppId();
			String body = getResponse(url, null);
			
			if (TextUtils.isEmpty(body)) {
                iM3Logger.w(TAG, "Error in sendForgotPasswordEmail() method: JSON String is null/empty.");
			} else {
				final JSONObject responseBody = new JSONObject(body);
				final int securityStatus = responseBody.getInt("SecurityStatus");
				if (securityStatus == 0) {
					success = true;
				}
			}
		} catch (Exception e) {
            iM3Logger.w(e);
		}
		
		return success;
	}

	/**
	 * A new client is built for each call: 2500 ms to connect and 25000 ms to wait for data.
	 */
	private static DefaultHttpClient createHttpClient() {
		//Set timeout
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
		
		//Create httpclient
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParams);
		return httpclient;
	}
	
	/**
	 * Returns the response body whatever the HTTP status is, so callers decide success from the
	 * JSON alone; any exception yields null.
	 */
	private static String getResponse(String url, String json) {
		String body = null;
		
		try {
			HttpClient httpclient = createHttpClient();
			// Starts as a GET and is replaced by a POST only when a body is given.
			HttpRequestBase httpRequest = new HttpGet(url);
			if (json != null) {
				// a JSON body is sent by POST, so that it stays out of the URL
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new StringEntity(json, "UTF-8"));
				httpRequest = httpPost;
			}
			httpRequest.setHeader("Accept", "application/json");
			httpRequest.setHeader("Content-type", "application/json");
			HttpResponse httpResponse = (!(httpclient instanceof HttpClient)) ? httpclient.execute(httpRequest) : HttpInstrumentation.execute((HttpClient)httpclient, httpRequest);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream instream = httpEntity.getContent();
			body = iM3NetHelper.convertInStreamToString(instream);
			
			if (IS_LOGGING_ENABLED) {
                // The query string may carry an e-mail address, so it is left out of the log.
                iM3Logger.v("url = " + url.replaceAll("\\?.*", ""));
                iM3Logger.v("status = " + httpResponse.getStatusLine().toString());
                iM3Logger.v("body = " + body);
			}
		} catch (Exception e) {
            iM3Logger.w(e);
			try {
				body = null;
			} catch (Exception ex) {
                iM3Logger.w(ex);
			}
		}
		
		return body;
	}

}
