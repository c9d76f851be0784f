// Stand-in for Google Maps' MapView (Google Play services; not served by any registry): a
// FrameLayout that shows its GoogleMap as a plain land-coloured area with the markers drawn as
// dots where the camera puts them. The camera position is saved in onSaveInstanceState and
// restored in onCreate; the other lifecycle calls have nothing to do here.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {
    private static final String KEY_TARGET = "com.google.android.gms.maps.MapView.target";
    private static final String KEY_ZOOM = "com.google.android.gms.maps.MapView.zoom";

    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GoogleMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
        setWillNotDraw(false);
        mMarkerPaint.setColor(Color.rgb(0xE5, 0x39, 0x35));
    }

    public GoogleMap getMap() {
        if (mMap == null) {
            mMap = new GoogleMap(this);
        }
        return mMap;
    }

    /**
     * There is no main-thread check here, unlike the library's getMapAsync, which throws when
     * called off the main thread; both deliver the callback on the main thread.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(getMap());
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TARGET)) {
            LatLng target = savedInstanceState.getParcelable(KEY_TARGET);
            getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(target,
                    savedInstanceState.getFloat(KEY_ZOOM)));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition position = getMap().getCameraPosition();
        outState.putParcelable(KEY_TARGET, position.target);
        outState.putFloat(KEY_ZOOM, position.zoom);
    }

    /**
     * This call and the three after it do nothing in this stub, whereas the library's MapView
     * passes each lifecycle call on to the map it hosts.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMap == null) {
            return;
        }
        CameraPosition camera = mMap.getCameraPosition();
        double worldSize = 256 * Math.pow(2, camera.zoom) * getResources().getDisplayMetrics().density;
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : mMap.getMarkers()) {
            double dx = (marker.getPosition().longitude - camera.target.longitude) / 360.0 * worldSize;
            double dy = (GoogleMap.mercatorY(camera.target.latitude)
                    - GoogleMap.mercatorY(marker.getPosition().latitude)) / (2 * Math.PI) * worldSize;
            canvas.drawCircle((float) (getWidth() / 2.0 + dx), (float) (getHeight() / 2.0 + dy),
                    radius, mMarkerPaint);
        }
    }
}
