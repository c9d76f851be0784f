package com.elmeza.driverconnect.constants;

/**
 * The kind of app a build is made for (see BuildConfig.APP_TYPE).
 */
public enum AppType {
    DRIVER_CONNECT
}
