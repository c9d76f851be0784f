/*
 * Two sign-in options, each carrying the string that getValue returns: "Classic" or "Facebook".
 */
package com.elmeza.driverconnect.domainobjects;

public enum AuthenticationOption {
    CLASSIC("Classic"),
    FACEBOOK("Facebook");

    private final String mValue;

    AuthenticationOption(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
