/*
 * Writes request and response details to iM3Logger at verbose level. Each method has an overload
 * that takes the caller's tag and one that falls back to this class's TAG, and the tagless form
 * only forwards to the tagged one. Response headers come in two shapes: a map of names to value
 * lists, and an Apache Header array.
 */
package com.selbetia.toolkit.network;

import com.selbetia.toolkit.utils.iM3Logger;

import java.util.List;
import java.util.Map;

import org.apache.http.Header;

final class iM3HttpLogger 
{
    private static final String TAG = iM3HttpLogger.class.getSimpleName();
	
	private iM3HttpLogger()
    {
        // Only static access.
    }

	
	
	protected static void logRequestUrl(String requestMethod, String url)
	{
		logRequestUrl(TAG, requestMethod, url);
	}

	protected static void logRequestUrl(String tag, String requestMethod, String url)
	{
        iM3Logger.v(tag, requestMethod + " request url: " + url);
	}
	
	
	
	protected static void logResponseStatus(String requestMethod, int status)
	{
        logResponseStatus(TAG, requestMethod, status);
	}

    /**
     * Converts the numeric status to text so that both status forms share one log format.
     */
    protected static void logResponseStatus(String tag, String requestMethod, int status)
    {
        logResponseStatus(tag, requestMethod, Integer.toString(status));
    }



    protected static void logResponseStatus(String requestMethod, String status)
    {
        logResponseStatus(TAG, requestMethod, status);
    }

    protected static void logResponseStatus(String tag, String requestMethod, String status)
    {
        iM3Logger.v(tag, requestMethod + " response status: " + status);
    }
	
	
	
	protected static void logRequestBody(String requestMethod, String body)
	{
        logRequestBody(TAG, requestMethod, body);
	}

    protected static void logRequestBody(String tag, String requestMethod, String body)
    {
        iM3Logger.v(tag, requestMethod + " request body: " + body);
    }
	
	
	
	protected static void logResponseBody(String requestMethod, String body)
	{
		logResponseBody(TAG, requestMethod, body);
	}
	
	protected static void logResponseBody(String tag, String requestMethod, String body)
	{
		iM3Logger.v(tag, requestMethod + " response body: " + body);
	}


	
	protected static void logRequestHeaders(String requestMethod, Map<String,String> headers) 
	{
		logRequestHeaders(TAG, requestMethod, headers);
	}
	
	protected static void logRequestHeaders(String tag, String requestMethod, Map<String,String> headers) 
	{
		// Null or empty maps log nothing, not even the heading line.
		if(headers != null && headers.entrySet() != null && !headers.entrySet().isEmpty())
		{
            iM3Logger.v(tag, requestMethod + " request headers:");
			for(Map.Entry<String, String> header : headers.entrySet())
			{
                iM3Logger.v(tag, header.getKey() + ": " + header.getValue());
			}
		}
	}
	
	public static void logResponseHeaders(String requestMethod, Map<String,List<String>> headerFields)
	{
		logResponseHeaders(TAG, requestMethod, headerFields);
	}
	
	public static void logResponseHeaders(String tag, String requestMethod, Map<String,List<String>> headerFields)
	{
		if(headerFields != null && headerFields.entrySet() != null && !headerFields.entrySet().isEmpty())
		{
            iM3Logger.v(tag, requestMethod + " response headers:");
			for(Map.Entry<String, List<String>> header : headerFields.entrySet())
			{
				// Each value in a header's list gets its own line, so a name with two values logs
				// twice. Entries with a null key are skipped.
				for(int i = 0; i < header.getValue().size(); i++)
				{
					if(header.getKey() != null)
					{
                        iM3Logger.v(tag, header.getKey() + ": " + header.getValue().get(i));
					}
				}
			}
		}
	}
	
	public static void logResponseHeaders(String requestMethod, Header[] allHeaders)
	{
		logResponseHeaders(TAG, requestMethod, allHeaders);
	}
	
	/**
	 * Used by the Apache adapter with the raw headers of its response.
	 */
	public static void logResponseHeaders(String tag, String requestMethod, Header[] allHeaders)
	{
		if(allHeaders != null && allHeaders.length > 0)
		{
            iM3Logger.v(tag, requestMethod + " response headers:");
			for(Header header : allHeaders)
			{
				// Logs one line per parsed element of the header value, so a comma-separated value
				// such as "a, b" logs two lines, and a header that parses to no elements logs
				// none.
				for(int i = 0; i < header.getElements().length; i++)
				{
                    iM3Logger.v(tag, header.getName() + ": " + header.getElements()[i].getValue());
				}
			}
		}
	}
}
