package com.selbetia.toolkit.network;

import java.util.HashMap;
import java.util.Map;

public final class iM3HttpClient
{
	private static iM3HttpAdapter sAdapter = null;



	public static void init(Adapter adapter)
	{
		switch(adapter)
		{
		    case APACHE:
                sAdapter = new iM3ApacheHttpAdapter();
		        break;
		    case HTTP_URL_CONNECTION:
                sAdapter = new iM3HttpUrlConnectionAdapter();
                break;
		    case NO_CONNECTION:
		        sAdapter = new iM3NoConnectionHttpAdapter();
		        break;
            default:
                break;
		}
	}

    public static void init(iM3HttpAdapter adapter)
    {
        sAdapter = adapter;
    }

	private static void checkWasInitCalled()
	{
		if(sAdapter == null)
		{
			throw new IllegalStateException("init(iM3HttpAdapter) must be called before any other iM3HttpClient methods.");
		}
	}



    public static void destroy()
    {
        checkWasInitCalled();
        sAdapter.destroy();
        sAdapter = null;
    }



    /**
     * Get the user agent for {@link iM3HttpClient#setUserAgent(String)}.
     * @return The user agent.
     */
    public static String getUserAgent ()
    {
        checkWasInitCalled();
        return sAdapter.getUserAgent();
    }

    /**
     * Sets the user agent for each HTTP request.
     * @param userAgent The user agent.
     */
    public static void setUserAgent (String userAgent)
    {
        checkWasInitCalled();
        sAdapter.setUserAgent(userAgent);
    }

    /**
     * Gets the HTTP connection time out in milliseconds.
     * @return The HTTP connection time out in milliseconds.
     */
    public static int getConnectionTimeout()
    {
        checkWasInitCalled();
        return sAdapter.getConnectionTimeout();
    }

    /**
     * Sets the HTTP connection time out in milliseconds.
     * @param timeout The HTTP connection time out in milliseconds.
     */
    public static void setConnectionTimeout(int timeout)
    {
        checkWasInitCalled();
        sAdapter.setConnectionTimeout(timeout);
    }

    /**
     * Gets the HTTP read time out in milliseconds.
     * @return The HTTP read time out in milliseconds.
     */
    public static int getReadTimeout()
    {
        checkWasInitCalled();
        return sAdapter.getReadTimeout();
    }

    /**
     * Sets the HTTP read time out in milliseconds.
     * @param timeout The HTTP read time out in milliseconds.
     */
    public static void setReadTimeout(int timeout)
    {
        checkWasInitCalled();
        sAdapter.setReadTimeout(timeout);
    }



    /**
     * Performs a synchronous HTTP HEAD request. Fetches the headers.
     *
     * @param url
     * @return The HTTP response.
     */
    public static iM3HttpResponse head(String url)
    {
        checkWasInitCalled();
        return sAdapter.head(url, null, false);
    }

    /**
     * Performs a synchronous HTTP HEAD request. Fetches the headers.
     *
     * @param url
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse head(String url, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.head(url, headers, false);
    }
	
	/**
	 * Requests the resource at the given url using a synchronous GET request.
	 *
	 * @param url
	 * @return The HTTP response.
	 */
	public static iM3HttpResponse get(String url)
	{
		checkWasInitCalled();
		return sAdapter.get(url, null, false);
	}
	
	/**
	 * Requests the resource at the given url using a synchronous GET request.
	 *
	 * @param url
	 * @param contentType
	 * @return The HTTP response.
	 */
	public static iM3HttpResponse get(String url, ContentType contentType)
	{
		checkWasInitCalled();
		return sAdapter.get(url, addContentTypeHeaders(null, contentType), false);
	}
	
	/**
	 * Requests the resource at the given url using a synchronous GET request.
	 *
	 * @param url
	 * @param headers
	 * @return The HTTP response.
	 */
	public static iM3HttpResponse get(String url, Map<String,String> headers)
	{
		checkWasInitCalled();
		return sAdapter.get(url, headers, false);
	}
	
	/**
	 * Requests the resource at the given url using a synchronous GET request.
	 *
	 * @param url
	 * @param contentType
	 * @param headers
	 * @return The HTTP response.
	 */
	public static iM3HttpResponse get(String url, ContentType contentType, Map<String,String> headers)
	{
		checkWasInitCalled();
		return sAdapter.get(url, addContentTypeHeaders(headers, contentType), false);
	}

    /**
     * Requests the resource at the given url using a synchronous GET request.
     *
     * @param url
     * @param headers
     * @param streamResponseBody Do not automatically read the response body into memory. You must read and {@link iM3HttpResponse#setRawBody(byte[])} the response body manually.
     * @return The HTTP response.
     */
    public static iM3HttpResponse get(String url, Map<String,String> headers, boolean streamResponseBody)
    {
        checkWasInitCalled();
        return sAdapter.get(url, headers, streamResponseBody);
    }



    /**
     * Requests the resource at the given url using a synchronous POST request.
     *
     * @param url
     * @param body
     * @return The HTTP response.
     */
    public static iM3HttpResponse post(String url, String body)
    {
        checkWasInitCalled();
        return sAdapter.post(url, body, null, false);
    }

    /**
     * Requests the resource at the given url using a synchronous POST request.
     *
     * @param url
     * @param body
     * @param contentType
     * @return The HTTP response.
     */
    public static iM3HttpResponse post(String url, String body, ContentType contentType)
    {
        checkWasInitCalled();
        return sAdapter.post(url, body, addContentTypeHeaders(null, contentType), false);
    }

    /**
     * Requests the resource at the given url using a synchronous POST request.
     *
     * @param url
     * @param body
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse post(String url, String body, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.post(url, body, headers, false);
    }

    /**
     * Requests the resource at the given url using a synchronous POST request.
     *
     * @param url
     * @param body
     * @param contentType
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse post(String url, String body, ContentType contentType, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.post(url, body, addContentTypeHeaders(headers, contentType), false);
    }



    /**
     * Requests the resource at the given url using a synchronous PUT request.
     *
     * @param url
     * @param body
     * @return The HTTP response.
     */
    public static iM3HttpResponse put(String url, String body)
    {
        checkWasInitCalled();
        return sAdapter.put(url, body, null, false);
    }

    /**
     * Requests the resource at the given url using a synchronous PUT request.
     *
     * @param url
     * @param body
     * @param contentType
     * @return The HTTP response.
     */
    public static iM3HttpResponse put(String url, String body, ContentType contentType)
    {
        checkWasInitCalled();
        return sAdapter.put(url, body, addContentTypeHeaders(null, contentType), false);
    }

    /**
     * Requests the resource at the given url using a synchronous PUT request.
     *
     * @param url
     * @param body
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse put(String url, String body, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.put(url, body, headers, false);
    }

    /**
     * Requests the resource at the given url using a synchronous PUT request.
     *
     * @param url
     * @param body
     * @param contentType
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse put(String url, String body, ContentType contentType, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.put(url, body, addContentTypeHeaders(headers, contentType), false);
    }



    /**
     * Requests the resource at the given url using a synchronous DELETE request.
     *
     * @param url
     * @return The HTTP response.
     */
    public static iM3HttpResponse delete(String url)
    {
        checkWasInitCalled();
        return sAdapter.delete(url, null, false);
    }

    /**
     * Requests the resource at the given url using a synchronous DELETE request.
     *
     * @param url
     * @param contentType
     * @return The HTTP response.
     */
    public static iM3HttpResponse delete(String url, ContentType contentType)
    {
        checkWasInitCalled();
        return sAdapter.delete(url, addContentTypeHeaders(null, contentType), false);
    }

    /**
     * Requests the resource at the given url using a synchronous DELETE request.
     *
     * @param url
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse delete(String url, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.delete(url, headers, false);
    }

    /**
     * Requests the resource at the given url using a synchronous DELETE request.
     *
     * @param url
     * @param contentType
     * @param headers
     * @return The HTTP response.
     */
    public static iM3HttpResponse delete(String url, ContentType contentType, Map<String,String> headers)
    {
        checkWasInitCalled();
        return sAdapter.delete(url, addContentTypeHeaders(headers, contentType), false);
    }



    private static Map<String,String> addContentTypeHeaders(Map<String,String> headers, ContentType contentType)
	{
		if(headers == null)
		{
			headers = new HashMap<>();
		}
		
		headers.put("Accept", contentType.getValue());
		headers.put("Content-Type", contentType.getValue());
		
		return headers;
	}



	public enum Adapter
	{
		APACHE,
        HTTP_URL_CONNECTION,
		NO_CONNECTION,
	}
}
