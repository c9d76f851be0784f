// Stand-in for Google Maps' Marker (Google Play services; not served by any registry): a marker
// on a GoogleMap, holding the options it was added with.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String mId;
    private final MarkerOptions mOptions;
    private boolean mInfoWindowShown;

    public Marker(String id, MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        mId = id;
        mOptions = options;
    }

    public String getId() {
        return mId;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }

    public String getSnippet() {
        return mOptions.getSnippet();
    }

    public BitmapDescriptor getIcon() {
        return mOptions.getIcon();
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
