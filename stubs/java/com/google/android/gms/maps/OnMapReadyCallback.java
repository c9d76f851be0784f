// Stand-in for Google Maps' OnMapReadyCallback (Google Play services; not served by any registry).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
