/*
 * Contract for one accessor that supplies a screen name string.
 */
package com.elmeza.driverconnect;

public interface AnalyticsTracking {

    String getScreenName();

}
