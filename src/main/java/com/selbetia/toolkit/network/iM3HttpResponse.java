/*
 * Carries a request's result between the HTTP layer and its callers through plain setters and
 * getters. The numeric status is mapped to an enum on the way in, headers arrive either as a ready
 * map or as an array that is grouped by name, and the body is kept either as decoded text or as an
 * unread stream. A connection error, once set, marks the request as unanswered; setConnectionError
 * returns the instance, so a response can be created and marked in one expression.
 */
package com.selbetia.toolkit.network;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * The outcome of a request made through an {@link iM3HttpAdapter}: the status, the header fields
 * and the body, or the connection error that kept the request from being answered.
 */
public class iM3HttpResponse
{
    private iM3HttpStatus mStatusCode;
    private Map<String,List<String>> mHeaderFields;
    /**
     * Starts empty, and setRawBody turns null into empty text, so getBody does not return null.
     */
    private String mBody = "";
    private InputStream mInputStream;
    private ConnectionError mConnectionError;



    public iM3HttpStatus getStatusCode()
    {
        return mStatusCode;
    }

    public void setStatusCode(int statusCode)
    {
        // Codes missing from the enum, such as 302, become UNKNOWN, so the original number is not
        // kept.
        mStatusCode = iM3HttpStatus.fromCode(statusCode);
    }

    public Map<String,List<String>> getHeaderFields()
    {
        return mHeaderFields;
    }

    public void setHeaderFields(Map<String,List<String>> headerFields)
    {
        mHeaderFields = headerFields;
    }

    public void setHeaderFields(Header[] headers)
    {
        // Replaces any earlier map. Repeated names share one list in arrival order: two Set-Cookie
        // headers give one key with two values.
        mHeaderFields = new LinkedHashMap<>();
        for(Header header : headers)
        {
            List<String> values = mHeaderFields.get(header.getName());
            if(values == null)
            {
                values = new ArrayList<>();
                mHeaderFields.put(header.getName(), values);
            }
            values.add(header.getValue());
        }
    }

    /**
     * @return The body as text, empty if no body was read.
     */
    public String getBody()
    {
        return mBody;
    }

    public void setRawBody(byte[] rawBody)
    {
        // Always decodes as UTF-8, whatever charset the response declares.
        mBody = rawBody != null ? new String(rawBody, StandardCharsets.UTF_8) : "";
    }

    /**
     * @return The unread response body of a streamed request.
     */
    public InputStream getInputStream()
    {
        return mInputStream;
    }

    public void setInputStream(InputStream inputStream)
    {
        mInputStream = inputStream;
    }

    /**
     * @return true if the request could not be answered.
     */
    public boolean connectionError()
    {
        return mConnectionError != null;
    }

    public iM3HttpResponse setConnectionError(ConnectionError connectionError)
    {
        mConnectionError = connectionError;
        return this;
    }



    public enum ConnectionError
    {
        NO_NETWORK,
        TIMEOUT,
        UNKNOWN,
    }

    public enum iM3HttpStatus
    {
        OK                      (200),
        CREATED                 (201),
        NO_CONTENT              (204),
        BAD_REQUEST             (400),
        UNAUTHORIZED            (401),
        FORBIDDEN               (403),
        NOT_FOUND               (404),
        INTERNAL_SERVER_ERROR   (500),
        SERVICE_UNAVAILABLE     (503),
        UNKNOWN                 (-1),
        ;

        private final int mCode;

        iM3HttpStatus(int code)
        {
            mCode = code;
        }

        static iM3HttpStatus fromCode(int code)
        {
            for(iM3HttpStatus status : values())
            {
                // A linear search over the few constants; a code of -1 also matches UNKNOWN.
                if(status.mCode == code)
                {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }
}
