/*
 * Answers every request without opening a connection: each verb logs its URL and headers, plus the
 * body for POST and PUT, then returns at once with a response marked NO_NETWORK. The user agent
 * and timeouts are only stored and returned, never applied to anything.
 */
package com.selbetia.toolkit.network;

import java.util.Map;

final class iM3NoConnectionHttpAdapter implements iM3HttpAdapter
{
	/**
	 * Held per instance, unlike the static user agent in iM3HttpUrlConnectionAdapter.
	 */
	private String mUserAgent;
	private int mConnectionTimeout;
	private int mReadTimeout;
	
	public iM3NoConnectionHttpAdapter()
	{
	}
	
	@Override
	public String getUserAgent()
	{
		return mUserAgent;
	}
	
	@Override
	public void setUserAgent(String userAgent)
	{
		mUserAgent = userAgent;
	}
	
	@Override
	public int getConnectionTimeout()
	{
		return mConnectionTimeout;
	}
	
	@Override
	public void setConnectionTimeout(int timeoutMillis)
	{
		mConnectionTimeout = timeoutMillis;
	}
	
	@Override
	public int getReadTimeout()
	{
		return mReadTimeout;
	}
	
	@Override
	public void setReadTimeout(int timeoutMillis)
	{
		mReadTimeout = timeoutMillis;
	}

	@Override
	public iM3HttpResponse head(String url, Map<String, String> headers, boolean streamResponseBody)
	{
		String requestMethod = "HEAD";
		iM3HttpLogger.logRequestUrl(TAG, requestMethod, url);
	    iM3HttpLogger.logRequestHeaders(TAG, requestMethod, headers);
	    
	    // The response carries only the connection error; no status code, headers or body are set,
	    // and streamResponseBody is ignored on every verb.
	    return new iM3HttpResponse().setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
	}
	
	@Override
	public iM3HttpResponse get(String url, Map<String, String> headers, boolean streamResponseBody)
	{
		String requestMethod = "GET";
		iM3HttpLogger.logRequestUrl(TAG, requestMethod, url);
	    iM3HttpLogger.logRequestHeaders(TAG, requestMethod, headers);
	    
	    return new iM3HttpResponse().setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
	}
	
	@Override
	public iM3HttpResponse post(String url, String body, Map<String, String> headers, boolean streamResponseBody)
	{
		String requestMethod = "POST";
		iM3HttpLogger.logRequestUrl(TAG, requestMethod, url);
	    iM3HttpLogger.logRequestHeaders(TAG, requestMethod, headers);
	    // POST and PUT also log the body, matching what the connection-based adapter logs before
	    // sending.
	    iM3HttpLogger.logRequestBody(TAG, requestMethod, body);
	    
	    return new iM3HttpResponse().setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
	}
	
	@Override
	public iM3HttpResponse put(String url, String body, Map<String, String> headers, boolean streamResponseBody)
	{
		String requestMethod = "PUT";
		iM3HttpLogger.logRequestUrl(TAG, requestMethod, url);
	    iM3HttpLogger.logRequestHeaders(TAG, requestMethod, headers);
	    iM3HttpLogger.logRequestBody(TAG, requestMethod, body);
	    
	    return new iM3HttpResponse().setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
	}
	
	@Override
	public iM3HttpResponse delete(String url, Map<String, String> headers, boolean streamResponseBody)
	{
		String requestMethod = "DELETE";
		iM3HttpLogger.logRequestUrl(TAG, requestMethod, url);
	    iM3HttpLogger.logRequestHeaders(TAG, requestMethod, headers);
	    
	    return new iM3HttpResponse().setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
	}

	@Override
	public void destroy()
	{
	}
}
