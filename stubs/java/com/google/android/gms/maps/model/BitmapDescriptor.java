// Stand-in for Google Maps' BitmapDescriptor (Google Play services; not served by any
// registry): the image of a marker, a default marker of some hue or a drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final float mHue;
    private final int mResourceId;

    BitmapDescriptor(float hue, int resourceId) {
        mHue = hue;
        mResourceId = resourceId;
    }

    /** The hue of a default marker (0 when it is a resource). */
    public float getHue() {
        return mHue;
    }

    /** The drawable resource, or 0 for a default marker. */
    public int getResourceId() {
        return mResourceId;
    }
}
