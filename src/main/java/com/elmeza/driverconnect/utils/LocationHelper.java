package com.elmeza.driverconnect.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

/**
 * Set of utilities that relate to location and/or geo location.
 */
public final class LocationHelper {
    private LocationHelper() { /* no instances */ }

    /**
     * Uses device functionality to calculate a distance between two points specified by latitude and longitude.
     *
     * @param coord1 the first coordinate
     * @param coord2 the second coordinate
     * @return {@code double} with the distance converted to (US statute) miles
     */
    public static double getDistance(LatLng coord1, LatLng coord2) {
        float[] results = new float[1];
        Location.distanceBetween(coord1.latitude, coord1.longitude, coord2.latitude, coord2.longitude, results);
        return convertMetersToMiles(results[0]);
    }

    /**
     * Converts a given {@code meters} to (US statute) miles
     *
     * @param meters the meters to convert to miles
     * @return {@code double} with the miles represented by {@code meters}
     */
    private static double convertMetersToMiles(double meters) {
        return meters / 1609.344;
    }
}
