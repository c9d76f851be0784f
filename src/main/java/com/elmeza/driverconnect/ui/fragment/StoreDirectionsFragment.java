/*
 * Shows a store's name and address, a map centred on its coordinates with one marker, and a button
 * that asks a navigation app for directions there. The store is read from the arguments in
 * onCreate and used by onCreateView and onClick. The MapView is embedded in the layout, so the
 * fragment forwards onCreate, onResume, onPause and onDestroyView to it, and onCreateView must run
 * first.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selbetia.toolkit.utils.iM3IntentHelper;
import com.selbetia.toolkit.utils.iM3Logger;

/**
 * Directions tab of a store: its address, a map with the store's marker and a button that asks a
 * navigation app for directions to the store.
 */
public class StoreDirectionsFragment extends BaseFragment implements View.OnClickListener {

    private static final String STORE_KEY = "store";
    /**
     * Zoom passed to newLatLngZoom when centring on the store.
     */
    private static final float MAP_ZOOM_LEVEL = 14f;

    private Store mStore;
    private MapView mMapView;
    private Button mBtnDirections;

    public static StoreDirectionsFragment newInstance(Store store) {
        StoreDirectionsFragment f = new StoreDirectionsFragment();
        Bundle args = new Bundle();
        args.putParcelable(STORE_KEY, store);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStore = getArguments().getParcelable(STORE_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_directions_fragment, container, false);

        ((TextView) view.findViewById(R.id.name)).setText(mStore.getName());
        ((TextView) view.findViewById(R.id.address)).setText(mStore.getFullAddress());

        mBtnDirections = (Button) view.findViewById(R.id.btn_directions);
        mBtnDirections.setOnClickListener(this);

        mMapView = (MapView) view.findViewById(R.id.map);
        // Initializes the maps library before CameraUpdateFactory and marker factories are used
        // below.
        MapsInitializer.initialize(getActivity());
        // The embedded MapView needs the saved state and lifecycle calls forwarded from its host.
        mMapView.onCreate(savedInstanceState);

        // getMap can return null when the map is unavailable; the address and button are still
        // shown, just without marker or camera move.
        GoogleMap map = mMapView.getMap();
        if (map != null) {
            // Marker and camera use the same point, so the marker is centred at zoom 14.
            LatLng latLng = new LatLng(mStore.getLatitude(), mStore.getLongitude());
            map.addMarker(new MarkerOptions().position(latLng).title(mStore.getName()));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM_LEVEL));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The map view is destroyed with the fragment's view, matching its creation in
        // onCreateView.
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnDirections) {
            // When no app handles the directions intent the user gets a toast and the exception is
            // logged.
            try {
                startActivity(iM3IntentHelper.createMapDirectionsIntent(mStore.getLatitude(), mStore.getLongitude()));
            } catch (ActivityNotFoundException e) {
                showToast(R.string.error_map_app_not_found);
                iM3Logger.e(e);
            }
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen.
        return "Store - Directions";
    }
}
