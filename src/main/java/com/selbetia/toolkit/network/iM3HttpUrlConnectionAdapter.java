/*
 * Runs HTTP requests over the platform HttpURLConnection and turns each outcome into an
 * iM3HttpResponse instead of throwing. Every verb method takes the same path: log the URL, open a
 * connection with the instance timeouts and caching off, set the method and headers, optionally
 * write a body, then read the status, the headers and either the whole body or its input stream.
 * Network exceptions are caught and mapped to a ConnectionError, and an opened connection is
 * disconnected in finally unless its body stream was handed to the caller. The user agent is
 * static and so shared by every instance, while the timeouts belong to each instance.
 */
package com.selbetia.toolkit.network;

import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3NetHelper;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

final class iM3HttpUrlConnectionAdapter implements iM3HttpAdapter
{
	/**
	 * Static, so a value set through any instance applies to requests from all instances; null
	 * means no User-Agent header is added.
	 */
	private static String sUserAgent;
	/**
	 * Applied in openConnection; left at zero, HttpURLConnection waits for a connection without
	 * limit.
	 */
	private int mConnectionTimeout;
	/**
	 * Applied in openConnection; zero means reads wait without limit.
	 */
	private int mReadTimeout;
	
	@Override
	public String getUserAgent()
	{
		return sUserAgent;
	}
	
	@Override
	public void setUserAgent(String userAgent)
	{
		sUserAgent = userAgent;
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
		throw new UnsupportedOperationException("Not yet implemented: Bug Alex to write this.");
	}
	
	@Override
	public iM3HttpResponse get(String url, Map<String, String> headers, boolean streamResponseBody)
	{
		// Declared outside the try so finally can reach it; it stays null if openConnection throws
		// before assigning.
		HttpURLConnection urlConnection = null;
		iM3HttpResponse httpResponse = new iM3HttpResponse();
		try
		{
			iM3HttpLogger.logRequestUrl(TAG, "GET", url);
			
			urlConnection = openConnection(url, false);
			urlConnection.setRequestMethod("GET");
			setHeaders(urlConnection, headers);
			
			// Asking for the status code is what sends the request and waits for the reply, so
			// unknown hosts and timeouts usually surface here.
			int responseCode = getHttpResponseCode(urlConnection);
			httpResponse.setStatusCode(responseCode);
			iM3HttpLogger.logResponseStatus(TAG, "GET", responseCode);
			
			httpResponse.setHeaderFields(urlConnection.getHeaderFields());
			iM3HttpLogger.logResponseHeaders(TAG, "GET", urlConnection.getHeaderFields());
			
			// On the streaming path the stream is attached unread, so no body is logged for GET.
			if (streamResponseBody)
			{
				httpResponse.setInputStream(getHttpInputStream(urlConnection));
			}
			else
			{
				httpResponse.setRawBody(getHttpResponseBody(urlConnection));
				iM3HttpLogger.logResponseBody(TAG, "GET", httpResponse.getBody());
			}
		}
		catch (UnknownHostException e)
		{
			// UnknownHostException and SocketTimeoutException are subclasses of IOException, so
			// they must be caught first or every failure would be reported as UNKNOWN.
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
			iM3Logger.w(TAG, e);
		}
		catch (SocketTimeoutException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.TIMEOUT);
			iM3Logger.w(TAG, e);
		}
		catch (IOException e)
		{
			// Any other I/O failure, including a second failed read of the status code, ends up
			// here.
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.UNKNOWN);
			iM3Logger.w(TAG, e);
		}
		finally
		{
			// Null when opening failed before a connection existed. A connection whose stream was
			// handed to the caller stays open until the caller closes that stream.
			if (urlConnection != null && httpResponse.getInputStream() == null)
			{
				urlConnection.disconnect();
			}
		}
		return httpResponse;
	}
	
	@Override
	public iM3HttpResponse post(String url, String requestBody, Map<String, String> headers, boolean streamResponseBody)
	{
		HttpURLConnection urlConnection = null;
		iM3HttpResponse httpResponse = new iM3HttpResponse();
		try
		{
			iM3HttpLogger.logRequestUrl(TAG, "POST", url);
			
			urlConnection = openConnection(url, false);
			urlConnection.setRequestMethod("POST");
			// Enables writing a body; HttpURLConnection requires this before getOutputStream is
			// called.
			urlConnection.setDoOutput(true);
			setHeaders(urlConnection, headers);
			
			// With a null body no length is fixed and nothing is written before the status is
			// read.
			if (requestBody != null)
			{
				iM3HttpLogger.logRequestBody(TAG, "POST", requestBody);
				// Fixes the exact byte length so the body is sent without chunking; getBytes and
				// the writer in sendHttpRequestBody both use the platform default charset, so the
				// counts agree, e.g. five ASCII characters declare and write 5 bytes.
				urlConnection.setFixedLengthStreamingMode(requestBody.getBytes().length);
				sendHttpRequestBody(urlConnection, requestBody);
			}
			
			int responseCode = getHttpResponseCode(urlConnection);
			httpResponse.setStatusCode(responseCode);
			iM3HttpLogger.logResponseStatus(TAG, "POST", responseCode);
			
			httpResponse.setHeaderFields(urlConnection.getHeaderFields());
			iM3HttpLogger.logResponseHeaders(TAG, "POST", urlConnection.getHeaderFields());
			
			if (streamResponseBody)
			{
				httpResponse.setInputStream(getHttpInputStream(urlConnection));
			}
			else
			{
				httpResponse.setRawBody(getHttpResponseBody(urlConnection));
			}
			iM3HttpLogger.logResponseBody(TAG, "POST", httpResponse.getBody());
		}
		catch (UnknownHostException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
			iM3Logger.w(TAG, e);
		}
		catch (SocketTimeoutException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.TIMEOUT);
			iM3Logger.w(TAG, e);
		}
		catch (IOException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.UNKNOWN);
			iM3Logger.w(TAG, e);
		}
		finally
		{
			if (urlConnection != null && httpResponse.getInputStream() == null)
			{
				urlConnection.disconnect();
			}
		}
		return httpResponse;
	}
	
	@Override
	public iM3HttpResponse put(String url, String requestBody, Map<String, String> headers, boolean streamResponseBody)
	{
		HttpURLConnection urlConnection = null;
		iM3HttpResponse httpResponse = new iM3HttpResponse();
		try
		{
			iM3HttpLogger.logRequestUrl(TAG, "PUT", url);
			
			urlConnection = openConnection(url, false);
			urlConnection.setRequestMethod("PUT");
			urlConnection.setDoOutput(true);
			setHeaders(urlConnection, headers);
			
			if (requestBody != null)
			{
				iM3HttpLogger.logRequestBody(TAG, "PUT", requestBody);
				// Same fixed-length rule as in post: the declared length must match the bytes the
				// writer produces.
				urlConnection.setFixedLengthStreamingMode(requestBody.getBytes().length);
				sendHttpRequestBody(urlConnection, requestBody);
			}
			
			int responseCode = getHttpResponseCode(urlConnection);
			httpResponse.setStatusCode(responseCode);
			iM3HttpLogger.logResponseStatus(TAG, "PUT", responseCode);
			
			httpResponse.setHeaderFields(urlConnection.getHeaderFields());
			iM3HttpLogger.logResponseHeaders(TAG, "PUT", urlConnection.getHeaderFields());
			
			if (streamResponseBody)
			{
				httpResponse.setInputStream(getHttpInputStream(urlConnection));
			}
			else
			{
				httpResponse.setRawBody(getHttpResponseBody(urlConnection));
			}
			iM3HttpLogger.logResponseBody(TAG, "PUT", httpResponse.getBody());
		}
		catch (UnknownHostException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
			iM3Logger.w(TAG, e);
		}
		catch (SocketTimeoutException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.TIMEOUT);
			iM3Logger.w(TAG, e);
		}
		catch (IOException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.UNKNOWN);
			iM3Logger.w(TAG, e);
		}
		finally
		{
			if (urlConnection != null && httpResponse.getInputStream() == null)
			{
				urlConnection.disconnect();
			}
		}
		return httpResponse;
	}
	
	@Override
	public iM3HttpResponse delete(String url, Map<String, String> headers, boolean streamResponseBody)
	{
		HttpURLConnection urlConnection = null;
		iM3HttpResponse httpResponse = new iM3HttpResponse();
		try
		{
			iM3HttpLogger.logRequestUrl(TAG, "DELETE", url);
			
			// Output is never enabled, so a DELETE sent here carries no body.
			urlConnection = openConnection(url, false);
			urlConnection.setRequestMethod("DELETE");
			setHeaders(urlConnection, headers);
			
			int responseCode = getHttpResponseCode(urlConnection);
			httpResponse.setStatusCode(responseCode);
			iM3HttpLogger.logResponseStatus(TAG, "DELETE", responseCode);
			
			httpResponse.setHeaderFields(urlConnection.getHeaderFields());
			iM3HttpLogger.logResponseHeaders(TAG, "DELETE", urlConnection.getHeaderFields());
			
			if (streamResponseBody)
			{
				httpResponse.setInputStream(getHttpInputStream(urlConnection));
			}
			else
			{
				httpResponse.setRawBody(getHttpResponseBody(urlConnection));
			}
			iM3HttpLogger.logResponseBody(TAG, "DELETE", httpResponse.getBody());
		}
		catch (UnknownHostException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.NO_NETWORK);
			iM3Logger.w(TAG, e);
		}
		catch (SocketTimeoutException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.TIMEOUT);
			iM3Logger.w(TAG, e);
		}
		catch (IOException e)
		{
			httpResponse.setConnectionError(iM3HttpResponse.ConnectionError.UNKNOWN);
			iM3Logger.w(TAG, e);
		}
		finally
		{
			if (urlConnection != null && httpResponse.getInputStream() == null)
			{
				urlConnection.disconnect();
			}
		}
		return httpResponse;
	}
	
	/**
	 * Each request opens and disconnects its own connection, so nothing is held between calls.
	 */
	@Override
	public void destroy()
	{
	}
	
	private static void setHeaders(HttpURLConnection urlConnection, Map<String, String> headers)
	{
		// The user agent is set first, so a User-Agent entry in headers replaces it, because
		// setRequestProperty overwrites an existing key.
		if (sUserAgent != null)
		{
			urlConnection.setRequestProperty("User-Agent", sUserAgent);
		}
		
		if (headers != null)
		{
			// Logs under the method already set on the connection, which is why every caller calls
			// setRequestMethod before this.
			iM3HttpLogger.logRequestHeaders(TAG, urlConnection.getRequestMethod(), headers);
			for (Map.Entry<String, String> pair : headers.entrySet())
			{
				urlConnection.setRequestProperty(pair.getKey(), pair.getValue());
			}
		}
	}
	
	/**
	 * Passes the new connection through HttpInstrumentation.openConnection, then applies the
	 * instance timeouts and cache flag; every caller passes false for useCaches.
	 */
	private HttpURLConnection openConnection(String url, boolean useCaches) throws IOException
	{
		HttpURLConnection httpUrlConnection;
		try
		{
			httpUrlConnection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
			httpUrlConnection.setConnectTimeout(mConnectionTimeout);
			httpUrlConnection.setReadTimeout(mReadTimeout);
			httpUrlConnection.setUseCaches(useCaches);
		}
		catch (MalformedURLException e)
		{
			// Passed on, so the verb method's IOException catch reports it as a connection error.
			iM3Logger.w(TAG, e);
			throw e;
		}
		return httpUrlConnection;
	}
	
	/**
	 * HttpURLConnection returns -1 here when the reply has no valid status line.
	 */
	private static int getHttpResponseCode(HttpURLConnection urlConnection) throws IOException
	{
		int responseCode;
		try
		{
			responseCode = urlConnection.getResponseCode();
		}
		catch (IOException e)
		{
			// Retry once; a second failure is passed on to the caller
			responseCode = urlConnection.getResponseCode();
		}
		return responseCode;
	}
	
	private static void sendHttpRequestBody(HttpURLConnection urlConnection, String body) throws IOException
	{
		// Closing the writer flushes its buffer through to the connection; an IOException from
		// writing or closing reaches the verb method's catch blocks.
		OutputStream outputStreamToRequest = new BufferedOutputStream(urlConnection.getOutputStream());
		BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStreamToRequest));
		bufferedWriter.write(body);
		bufferedWriter.close();
		outputStreamToRequest.close();
	}
	
	/**
	 * Reads the whole body into memory, falling back to the error stream for error statuses;
	 * returns null if reading fails, so the response keeps its status and headers but has no body.
	 */
	private static byte[] getHttpResponseBody(HttpURLConnection urlConnection)
	{
		byte[] body;
		try
		{
			body = iM3NetHelper.convertInStreamToBytes(getHttpInputStream(urlConnection));
		}
		catch (IOException e)
		{
			body = null;
			iM3Logger.w(TAG, e);
		}
		return body;
	}
	
	/**
	 * Never throws: when getInputStream fails it switches to getErrorStream, which returns null
	 * when the server sent no error body.
	 */
	private static InputStream getHttpInputStream(HttpURLConnection urlConnection)
	{
		InputStream inputStream;
		try
		{
			inputStream = urlConnection.getInputStream();
		}
		catch (IOException e)
		{
			// Error responses deliver their body through the error stream
			inputStream = urlConnection.getErrorStream();
		}
		return inputStream;
	}
}
