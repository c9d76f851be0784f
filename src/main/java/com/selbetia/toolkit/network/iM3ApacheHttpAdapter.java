/*
 * Carries out iM3HttpClient's requests through Android's Apache-based AndroidHttpClient. Settings
 * go into one shared HttpParams object, which is attached to every request, while the client
 * itself is built lazily on the first request. Each verb method logs the request, builds the
 * matching Apache request object and hands it to httpRequest. httpRequest copies the headers,
 * executes synchronously and turns the outcome into an iM3HttpResponse. A failure during execution
 * is not thrown to the caller; it comes back as a response flagged with a connection error.
 * destroy closes the client once it is no longer needed.
 */
package com.selbetia.toolkit.network;

import android.net.http.AndroidHttpClient;

import com.selbetia.toolkit.utils.iM3Logger;
import com.selbetia.toolkit.utils.iM3NetHelper;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

final class iM3ApacheHttpAdapter implements iM3HttpAdapter
{
    /**
     * Holds the user agent and both timeouts. It starts empty, so the getters report the library's
     * defaults until a setter runs.
     */
    private final HttpParams mHttpParams;

    private AndroidHttpClient mHttpClient;



    public iM3ApacheHttpAdapter()
    {
        mHttpParams = new BasicHttpParams();
        mHttpClient = null;
    }



    @Override
    public String getUserAgent()
    {
        return HttpProtocolParams.getUserAgent(mHttpParams);
    }

    @Override
    public void setUserAgent(String userAgent)
    {
        HttpProtocolParams.setUserAgent(mHttpParams, userAgent);
    }

    @Override
    public int getConnectionTimeout()
    {
        return HttpConnectionParams.getConnectionTimeout(mHttpParams);
    }

    @Override
    public void setConnectionTimeout(int timeoutMillis)
    {
        HttpConnectionParams.setConnectionTimeout(mHttpParams, timeoutMillis);
    }

    @Override
    public int getReadTimeout()
    {
        return HttpConnectionParams.getSoTimeout(mHttpParams);
    }

    @Override
    public void setReadTimeout(int timeoutMillis)
    {
        HttpConnectionParams.setSoTimeout(mHttpParams, timeoutMillis);
    }



    private HttpClient getHttpClient()
    {
        // Built on first use with the user agent current at that moment. Later settings still
        // reach requests because httpRequest attaches mHttpParams to each one.
        if(mHttpClient == null)
        {
            mHttpClient = AndroidHttpClient.newInstance(getUserAgent());
        }
        return mHttpClient;
    }



    @Override
    public iM3HttpResponse head(String url, Map<String,String> headers, boolean streamResponseBody)
    {
        iM3HttpLogger.logRequestUrl(TAG, "HEAD", url);
        iM3HttpLogger.logRequestHeaders(TAG, "HEAD", headers);

        HttpHead httpHead = new HttpHead(url);
        return httpRequest(httpHead, headers, streamResponseBody);
    }

    @Override
    public iM3HttpResponse get(String url, Map<String,String> headers, boolean streamResponseBody)
    {
        iM3HttpLogger.logRequestUrl(TAG, "GET", url);
        iM3HttpLogger.logRequestHeaders(TAG, "GET", headers);

        HttpGet httpGet = new HttpGet(url);
        return httpRequest(httpGet, headers, streamResponseBody);
    }

    @Override
    public iM3HttpResponse post(String url, String body, Map<String,String> headers, boolean streamResponseBody)
    {
        iM3HttpLogger.logRequestUrl(TAG, "POST", url);
        iM3HttpLogger.logRequestHeaders(TAG, "POST", headers);
        iM3HttpLogger.logRequestBody(TAG, "POST", body);

        HttpPost httpPost = new HttpPost(url);
        // A null body sends the request with no entity. The body is encoded as UTF-8; if encoding
        // fails, the error is only logged and the request still goes out without a body.
        if(body != null)
        {
            try {
                httpPost.setEntity(new StringEntity(body, "text/plain", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                iM3Logger.e(TAG, e);
            }
        }

        return httpRequest(httpPost, headers, streamResponseBody);
    }

    @Override
    public iM3HttpResponse put(String url, String body, Map<String,String> headers, boolean streamResponseBody)
    {
        iM3HttpLogger.logRequestUrl(TAG, "PUT", url);
        iM3HttpLogger.logRequestHeaders(TAG, "PUT", headers);
        iM3HttpLogger.logRequestBody(TAG, "PUT", body);

        HttpPut httpPut = new HttpPut(url);
        if(body != null)
        {
            // Same as post: a null body means no entity, and on an encoding error the PUT is still
            // sent without a body.
            try {
                httpPut.setEntity(new StringEntity(body, "text/plain", "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                iM3Logger.e(TAG, e);
            }
        }

        return httpRequest(httpPut, headers, streamResponseBody);
    }

    @Override
    public iM3HttpResponse delete(String url, Map<String,String> headers, boolean streamResponseBody)
    {
        iM3HttpLogger.logRequestUrl(TAG, "DELETE", url);
        iM3HttpLogger.logRequestHeaders(TAG, "DELETE", headers);

        HttpDelete httpDelete = new HttpDelete(url);
        return httpRequest(httpDelete, headers, streamResponseBody);
    }



    private iM3HttpResponse httpRequest(HttpRequestBase httpRequest, Map<String,String> headers, boolean streamResponseBody)
    {
        // setHeader replaces any header of the same name, so each map key yields exactly one
        // header; a null map adds none.
        if(headers != null)
        {
            for(String key : headers.keySet())
            {
                httpRequest.setHeader(key, headers.get(key));
            }
        }
        // Created before the try so that a response object is returned even when execution throws.
        final iM3HttpResponse response = new iM3HttpResponse();
        try
        {
            httpRequest.setParams(mHttpParams);

            HttpResponse httpResponse = getHttpClient().execute(httpRequest);
            HttpEntity entity = httpResponse.getEntity();
            // HEAD answers and bodiless statuses such as 204 carry no entity
            InputStream inStream = entity != null ? entity.getContent() : null;

            // Status and headers are stored before the body is read, so if reading the body fails
            // the caller still gets them along with the UNKNOWN error.
            response.setStatusCode(httpResponse.getStatusLine().getStatusCode());

            response.setHeaderFields(httpResponse.getAllHeaders());

            iM3HttpLogger.logResponseStatus(TAG, httpRequest.getMethod(), httpResponse.getStatusLine().toString());
            iM3HttpLogger.logResponseHeaders(TAG, httpRequest.getMethod(), httpResponse.getAllHeaders());
            // In streaming mode the open stream, possibly null, is passed on unread and the caller
            // must read it. Otherwise the whole body is buffered as bytes and then logged.
            if(streamResponseBody)
            {
                response.setInputStream(inStream);
            }
            else if(inStream != null)
            {
                response.setRawBody(iM3NetHelper.convertInStreamToBytes(inStream));
                iM3HttpLogger.logResponseBody(TAG, httpRequest.getMethod(), response.getBody());
            }
        }
        catch(Exception e)
        {
            // An exception from executing or reading is logged as a warning and reported only
            // through the response's connection error.
            iM3Logger.w(TAG, e);
            response.setConnectionError(iM3HttpResponse.ConnectionError.UNKNOWN);
        }

        return response;
    }



    @Override
    public void destroy()
    {
        // Only a client that was actually created is closed; the params are kept.
        if(mHttpClient != null)
        {
            mHttpClient.close();
        }
    }

}
