package com.selbetia.toolkit.network;

/**
 * A name and its value, e.g. a request header or a query parameter.
 */
public class NameValuePair
{
    private final String mName;
    private final String mValue;

    public NameValuePair(String name, String value)
    {
        mName = name;
        mValue = value;
    }

    public String getName()
    {
        return mName;
    }

    public String getValue()
    {
        return mValue;
    }
}
