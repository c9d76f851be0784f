package com.elmeza.driverconnect.utils;

import com.elmeza.driverconnect.MainApp;
import com.selbetia.toolkit.utils.iM3NetHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * helper class for network related utilities
 */
public final class NetHelper {

    public static final String HEADER_ACCEPT_FIELD = "Accept";
    public static final String HEADER_CONTENT_TYPE_FIELD = "Content-Type";
    public static final String MIME_TYPE_JSON = "application/json";
    public static final String MIME_TYPE_URL_ENCODED_FORM = " application/x-www-form-urlencoded";

    private NetHelper() { /* no instances */ }

    /** Returns a boolean indicating whether the device is connected to the internet */
    public static boolean hasConnection() {
        return iM3NetHelper.hasConnection(MainApp.getInstance());
    }

    /**
     * Translates a string into {@code application/x-www-form-urlencoded} format using "UTF-8"
     * encoding scheme, with spaces encoded as "%20"
     *
     * @param string the String to URL Encode
     * @return a encoded String
     * @throws UnsupportedEncodingException is thrown if the encoding scheme is not supported
     */
    public static String utfEncode(String string) throws UnsupportedEncodingException {
        return URLEncoder.encode(string, "UTF-8").replaceAll("\\+", "%20");
    }
}
