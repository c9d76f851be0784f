// Stand-in for Google Maps' GoogleMap (Google Play services; not served by any registry): the
// map of a MapView. It keeps its markers, its camera position (moves apply at once, animated ones
// too), map type, my-location layer and listeners. The my-location fix is the newest last-known
// location of the GPS and network providers, once the layer is enabled.
// Stand-in only, for tests: getMarkers(), clickMarker(Marker), clickInfoWindow(Marker).
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings();
    private int mNextMarkerId;
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnInfoWindowClickListener mOnInfoWindowClickListener;

    GoogleMap(MapView mapView) {
        mMapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + mNextMarkerId++, options);
        mMarkers.add(marker);
        mMapView.invalidate();
        return marker;
    }

    public void clear() {
        mMarkers.clear();
        mMapView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.mBounds != null) {
            mCameraPosition = new CameraPosition(update.mBounds.getCenter(),
                    zoomToFit(update.mBounds, update.mPadding));
        } else {
            float zoom = Float.isNaN(update.mZoom) ? mCameraPosition.zoom : update.mZoom;
            mCameraPosition = new CameraPosition(update.mTarget,
                    Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
        }
        mMapView.invalidate();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return mCameraPosition;
    }

    /** The zoom at which the bounds fill the map view (Web Mercator, 256 dp tiles), less padding. */
    private float zoomToFit(LatLngBounds bounds, int padding) {
        DisplayMetrics metrics = mMapView.getResources().getDisplayMetrics();
        int width = mMapView.getWidth() > 0 ? mMapView.getWidth() : metrics.widthPixels;
        int height = mMapView.getHeight() > 0 ? mMapView.getHeight() : metrics.heightPixels;
        double widthDp = Math.max(1, width - 2 * padding) / metrics.density;
        double heightDp = Math.max(1, height - 2 * padding) / metrics.density;
        double lngFraction = (bounds.northeast.longitude - bounds.southwest.longitude) / 360.0;
        double latFraction = (mercatorY(bounds.northeast.latitude)
                - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
        double zoom = MAX_ZOOM;
        if (lngFraction > 0) {
            zoom = Math.min(zoom, log2(widthDp / 256.0 / lngFraction));
        }
        if (latFraction > 0) {
            zoom = Math.min(zoom, log2(heightDp / 256.0 / latFraction));
        }
        return (float) Math.max(MIN_ZOOM, zoom);
    }

    static double mercatorY(double latitude) {
        double lat = Math.toRadians(Math.max(-85.0, Math.min(85.0, latitude)));
        return Math.log(Math.tan(Math.PI / 4 + lat / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public Location getMyLocation() {
        if (!mMyLocationEnabled) {
            return null;
        }
        LocationManager locationManager = (LocationManager) mMapView.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission for, or no such, provider: no fix from it.
            }
        }
        return best;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    /** Stand-in only: the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /**
     * Stand-in only: a tap on the marker. Unless the listener consumes it, the map does what the
     * library does: centres the camera on the marker and shows its info window.
     */
    public void clickMarker(Marker marker) {
        if (mOnMarkerClickListener != null && mOnMarkerClickListener.onMarkerClick(marker)) {
            return;
        }
        moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        for (Marker other : mMarkers) {
            other.hideInfoWindow();
        }
        marker.showInfoWindow();
    }

    /** Stand-in only: a tap on the marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
