/*
 * Shows the stores as markers on a map, opening a store's details when a marker's info window is
 * tapped, with geolocate, search and cancel buttons in a menu bar. LoadStoresTask fetches all
 * stores into mAllStores, and showStores rebuilds the markers while filling mMarkerStores, the
 * lookup from each marker back to its store. A successful search replaces the markers and, for a
 * location search, moves the camera to the searched place; removing the filter redraws all stores.
 * The MapView gets the fragment's lifecycle calls forwarded, and every map call is skipped when
 * getMap returned null.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.services.LocationService;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.StoreDetailsActivity;
import com.elmeza.driverconnect.views.MenuBarView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Store locator as a map: a marker per store; a marker's info window opens the store. The search
 * dialog filters the markers, the geolocate button centres the map on the device.
 */
public class StoreLocationsMapFragment extends StoreLocationsFragment
        implements MenuBarView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * Zoom 3 frames the initial view over UNITED_STATES_COORDINATES; zoom 9 is used whenever the
     * camera follows a location or a search place.
     */
    private static final float DEFAULT_ZOOM_LEVEL = 3f;
    private static final float LOCATION_ZOOM_LEVEL = 9f;

    private MapView mMapView;
    private GoogleMap mMap;
    private MenuBarView mMenuBar;

    private List<Store> mAllStores;
    /**
     * Refilled by showStores so that an info-window click can find the store behind its marker.
     */
    private Map<Marker, Store> mMarkerStores = new HashMap<>();

    /**
     * Last search parameters, kept so the search dialog reopens pre-filled; removeSearchFilter
     * resets them.
     */
    private boolean mIsLocationSearch;
    private String mSearchLocationName;
    private int mSearchRadius = LocationSearchDialog.DEFAULT_SEARCH_RADIUS;
    private String mSearchKeywords;

    public static StoreLocationsMapFragment newInstance() {
        return new StoreLocationsMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_locations_map_fragment, container, false);

        mMenuBar = (MenuBarView) view.findViewById(R.id.menu_bar);
        mMenuBar.addButton(MenuBarView.ButtonType.GEOLOCATE);
        mMenuBar.addButton(MenuBarView.ButtonType.SEARCH);
        mMenuBar.setOnItemClickListener(this);

        mMapView = (MapView) view.findViewById(R.id.map);
        MapsInitializer.initialize(getActivity());
        mMapView.onCreate(savedInstanceState);
        // May be null when the map is unavailable; every later use checks it.
        mMap = mMapView.getMap();
        if (mMap != null) {
            mMap.setOnInfoWindowClickListener(this);
            // Starts on a wide view over the United States coordinates until a location update or
            // search moves it.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LocationService.UNITED_STATES_COORDINATES, DEFAULT_ZOOM_LEVEL));
        }

        // Loads without a progress indicator; the markers appear once the task finishes.
        new LoadStoresTask().execute(true);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The title depends on whether the host is the preferred-store selection or the store
        // locator module.
        if (getActivity() instanceof SelectPreferredStoreActivity) {
            setActionBarTitle(getString(R.string.select_preferred_store_title));
        } else {
            setActionBarTitle(APP.getModuleTitle(SubModule.LOCATION));
        }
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
        mMapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_show_locations_list) {
            // Replaces the map with the list and adds the change to the back stack so back returns
            // to the map.
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, StoreLocationsListFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View view) {
        switch ((MenuBarView.ButtonType) view.getTag()) {
            case GEOLOCATE:
                // getBestLocation may return null, which moveCameraToLocation ignores.
                moveCameraToLocation(getBestLocation());
                break;
            case SEARCH:
                showSearchDialog(mIsLocationSearch, mSearchLocationName, mSearchRadius, mSearchKeywords);
                break;
            case CANCEL:
                removeSearchFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // A marker missing from the lookup yields null and the click is ignored.
        Store store = mMarkerStores.get(marker);
        if (store == null) {
            return;
        }

        // In the selection flow the details open inside the same activity; otherwise
        // StoreDetailsActivity is started with the store and request code 109.
        if (getActivity() instanceof SelectPreferredStoreActivity) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, StoreDetailsFragment.newInstance(store))
                    .addToBackStack(null)
                    .commit();
        } else {
            Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
            intent.putExtra("store", store);
            startActivityForResult(intent, 109);
        }
    }

    @Override
    protected void onLocationUpdateReceived(Location location) {
        // Distances are updated on the loaded stores, and every location update also recentres the
        // camera on the new location.
        if (mAllStores != null) {
            for (Store store : mAllStores) {
                store.setDistanceFromUser(getDistanceFromUser(store));
            }
        }
        moveCameraToLocation(location);
    }

    @Override
    protected void startStoreSearchTask(boolean isLocationSearch, String keywords, String locationName, int radiusMiles) {
        mIsLocationSearch = isLocationSearch;
        mSearchKeywords = keywords;
        mSearchLocationName = locationName;
        // The radius is only replaced by a location search, so a keyword search keeps the last
        // radius for the dialog.
        if (isLocationSearch) {
            mSearchRadius = radiusMiles;
        }
        new SearchStoresTask().execute(true);
    }

    @Override
    protected void removeSearchFilter() {
        mIsLocationSearch = false;
        mSearchKeywords = null;
        mSearchLocationName = null;
        mSearchRadius = LocationSearchDialog.DEFAULT_SEARCH_RADIUS;
        mMenuBar.removeButton(MenuBarView.ButtonType.CANCEL);
        // Redraws the markers for all loaded stores.
        showStores(mAllStores);
    }

    private void showStores(List<Store> stores) {
        // The lookup is cleared even without a map so it never holds markers from an earlier
        // rebuild.
        mMarkerStores.clear();
        if (mMap == null) {
            return;
        }

        // Removes every existing marker so the map shows exactly the stores entered into the
        // lookup below.
        mMap.clear();
        if (stores != null) {
            for (Store store : stores) {
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(store.getLatitude(), store.getLongitude()))
                        .title(store.getName()));
                mMarkerStores.put(marker, store);
            }
        }
    }

    private void moveCameraToLocation(Location location) {
        if (mMap != null && location != null) {
            // Converts the device Location into the LatLng that moveCamera expects.
            moveCamera(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    private void moveCamera(LatLng latLng) {
        if (mMap != null && latLng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, LOCATION_ZOOM_LEVEL));
        }
    }

    private class LoadStoresTask extends BaseAsyncTask<Void, Void, JsonListResponse<Store>> {

        @Override
        protected JsonListResponse<Store> doInBackground(Void... params) {
            return getAllStores();
        }

        @Override
        protected void onPostExecute(JsonListResponse<Store> response) {
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                mAllStores = response.getList();
            } else {
                mAllStores = new ArrayList<>();
                showToast(response.getErrorMessage());
            }
            showStores(mAllStores);
        }
    }

    private class SearchStoresTask extends BaseAsyncTask<Void, Void, SearchResults> {

        @Override
        protected SearchResults doInBackground(Void... params) {
            // A search started before the load finishes searches an empty list.
            List<Store> allStores = mAllStores != null ? mAllStores : new ArrayList<Store>();
            // A location search uses the place name, radius and keywords; otherwise only the
            // keywords are used.
            return mIsLocationSearch
                    ? performSearch(allStores, mSearchLocationName, mSearchRadius, mSearchKeywords)
                    : performSearch(allStores, mSearchKeywords);
        }

        @Override
        protected void onPostExecute(SearchResults results) {
            if (getActivity() == null) {
                return;
            }
            // On an error the current markers are left as they were and no cancel button is added.
            if (results.getErrorMessage() != null) {
                showToast(results.getErrorMessage());
            } else {
                mMenuBar.addButton(MenuBarView.ButtonType.CANCEL);
                showStores(results.getList());
                // Only location searches move the camera; a null search location is ignored by
                // moveCamera.
                if (mIsLocationSearch) {
                    moveCamera(results.getSearchLocation());
                }
            }
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen.
        return "Store Locations - Map";
    }
}
