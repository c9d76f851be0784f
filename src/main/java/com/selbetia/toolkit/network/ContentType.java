/*
 * Maps each body format to its MIME string, which iM3HttpClient sends as both Accept and
 * Content-Type.
 */
package com.selbetia.toolkit.network;

public enum ContentType
{
    XML            ("application/xml"),
    JSON           ("application/json"),
    ;

    private final String mValue;

    private ContentType(String value)
    {
        mValue = value;
    }

    public String getValue()
    {
        return mValue;
    }
}
