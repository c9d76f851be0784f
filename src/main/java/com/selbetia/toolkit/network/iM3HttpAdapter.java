/*
 * Contract for the transport behind iM3HttpClient's static methods: user agent and millisecond
 * timeouts, one synchronous call per HTTP verb, and destroy to free resources.
 */
package com.selbetia.toolkit.network;

import java.util.Map;

public interface iM3HttpAdapter 
{
    /**
     * Shared log tag for implementations, named after iM3HttpClient so that request logs appear
     * under one tag.
     */
    String TAG = iM3HttpClient.class.getSimpleName();

    String getUserAgent();
    void setUserAgent(String userAgent);

    int getConnectionTimeout();
    void setConnectionTimeout(int timeoutMillis);

    int getReadTimeout();
    void setReadTimeout(int timeoutMillis);

    iM3HttpResponse head(String url, Map<String,String> headers, boolean streamResponseBody);

    iM3HttpResponse get(String url, Map<String,String> headers, boolean streamResponseBody);

    iM3HttpResponse post(String url, String body, Map<String,String> headers, boolean streamResponseBody);

    iM3HttpResponse put(String url, String body, Map<String,String> headers, boolean streamResponseBody);

    iM3HttpResponse delete(String url, Map<String,String> headers, boolean streamResponseBody);

    void destroy();
}
