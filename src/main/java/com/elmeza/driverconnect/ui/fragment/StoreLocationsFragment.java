package com.elmeza.driverconnect.ui.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.LocationService;
import com.elmeza.driverconnect.utils.LocationHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.google.android.gms.maps.model.LatLng;
import com.selbetia.toolkit.utils.iM3Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Abstract super class for the Store Locations screens. The {@link StoreLocationsListFragment} and
 * {@link StoreLocationsMapFragment} extend this class. This abstract class binds to the location
 * service to obtain the device's location and implements methods for both the map and list to
 * filter the list of all stores.
 * <p/>
 * There are 2 types of searches that can be performed on the stores list.
 * <p/>
 * 1. Keyword search (default) <br>
 * <br>
 * </tt> The keyword search looks at each store in the all stores list and checks if the search term
 * (keywords) is contained in the store's name. If so, then it is added to the search results list
 * along with its distance from the user's location. <br>
 * <br>
 * </tt> 2. Location search <br>
 * <br>
 * </tt>
 * 
 * The location search has two modes. One mode searches for stores relative to the current location
 * of the device. The other searches for stores near the location specified in the search name
 * field. In the latter case, the Geocoder class is used to obtain a LatLng object from the address
 * or location entered in the search name field.
 * <p/>
 * Stores whose names contain the keywords are then filtered by the store search radius which is the
 * distance in miles from the location from which to search for stores. Only the stores with
 * distance to the search location less than or equal to the search radius value will be kept.
 */
public abstract class StoreLocationsFragment extends BaseFragment {

    protected static final String ALL_STORES_LIST_KEY = "allStoresList";
    protected static final String SEARCH_RESULTS_LIST_KEY = "searchResultsList";
    protected static final String IS_LOCATION_SEARCH_KEY = "isLocationSearch";
    protected static final String SEARCH_LOCATION_NAME_KEY = "searchLocationName";
    protected static final String SEARCH_RADIUS_KEY = "searchRadius";
    protected static final String SEARCH_KEYWORDS_KEY = "searchKeywords";
    protected static final String SORT_ORDER_KEY = "sortOrder";
    protected static final String MAP_LOCATION_KEY = "mapLocation";
    protected static final String MAP_ZOOM_LEVEL_KEY = "mapZoomLevel";

    private LocationService mLocationService;
    private boolean mIsLocationServiceBound;

    /**
     * The search results object created in performSearch().
     */
    protected class SearchResults {
        private String mErrorMessage;
        private List<Store> mResultsList;
        private LatLng mSearchLocation;

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.mErrorMessage = errorMessage;
        }

        public List<Store> getList() {
            return mResultsList;
        }

        public void setList(List<Store> list) {
            this.mResultsList = list;
        }

        public LatLng getSearchLocation() {
            return mSearchLocation;
        }

        public void setSearchLocation(LatLng location) {
            this.mSearchLocation = location;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        bindToLocationService();
        // Reset the search dialog listener if the dialog fragment already exists
        LocationSearchDialog dialog = (LocationSearchDialog) getFragmentManager().findFragmentByTag(
                LocationSearchDialog.TAG);
        if (dialog != null) {
            dialog.setEventListener(mSearchDialogEventListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unbindLocationService();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.store_locations, menu);
        if (this instanceof StoreLocationsMapFragment) {
            menu.findItem(R.id.menu_show_locations_list).setVisible(true);
        } else if (this instanceof StoreLocationsListFragment) {
            menu.findItem(R.id.menu_show_locations_map).setVisible(true);
        }
    }

    /*
     * Location Service
     */

    private void bindToLocationService() {
        getActivity().bindService(new Intent(getActivity(), LocationService.class), mServiceConnection,
                Context.BIND_AUTO_CREATE);
    }

    private void unbindLocationService() {
        if (mIsLocationServiceBound) {
            getActivity().unbindService(mServiceConnection);
            mIsLocationServiceBound = false;
        }
    }

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder iBinder) {
            mLocationService = ((LocationService.LocalBinder) iBinder).getService();
            mLocationService.setLocationUpdateListener(mLocationListener);
            mLocationService.requestSingleLocationUpdate(6000);
            mIsLocationServiceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mIsLocationServiceBound = false;
        }
    };

    private LocationService.UpdateListener mLocationListener = new LocationService.UpdateListener() {

        @Override
        public void onSingleLocationUpdateReceived(Location location) {
            onLocationUpdateReceived(location);
        }
    };

    /*
     * Protected/public methods
     */

    protected Location getBestLocation() {
        return mLocationService != null ? mLocationService.getBestLocation() : null;
    }

    protected void showSearchDialog(boolean isLocationSearch, String locationName, int radiusMiles,
                                    String keywords) {
        LocationSearchDialog f = LocationSearchDialog.newInstance(isLocationSearch, locationName,
                radiusMiles, keywords);
        f.setEventListener(mSearchDialogEventListener);
        f.show(getFragmentManager(), LocationSearchDialog.TAG);
    }

    protected JsonListResponse<Store> getAllStores() {
        JsonListResponse<Store> response = WebServices.getStores();

        if (response.isSuccessful() && !MiscUtils.isEmpty(response.getList())) {
            // Sort list by name to start with
            Collections.sort(response.getList(), new Store.NameComparator());

            // Calculate distance to location for each item
            for (Store item : response.getList()) {
                item.setDistanceFromUser(getDistanceFromUser(item));
            }
        }

        return response;
    }

    /**
     * Performs a keyword search which searches for stores with a name containing the specified keywords.
     */
    protected SearchResults performSearch(List<Store> allStoreList, String keywords) {
        List<Store> currentStoreList;
        SearchResults searchResults;
        searchResults = new SearchResults();
        currentStoreList = new ArrayList<Store>();

        for (Store store : allStoreList) {
            String[] keywordArray = keywords.split(" ");

            if (containsKeywords(store.getName(), keywordArray)) {
                // Calculate distance from the user for each item
                store.setDistanceFromUser(getDistanceFromUser(store));
                currentStoreList.add(store);
            }
        }
        searchResults.setList(currentStoreList);
        searchResults.setSearchLocation(getDeviceLatLng());
        return searchResults;
    }

    /**
     * Performs a location search which searches for stores near a location (if a location is
     * specified) or the user's current location (if no location is specified) and optionally
     * containing keywords.
     */
    protected SearchResults performSearch(List<Store> allStoreList, String locationName,
            int searchRadiusMiles, String keywords) {
        List<Store> currentStoreList;
        SearchResults searchResults;
        searchResults = new SearchResults();
        currentStoreList = new ArrayList<Store>();
        LatLng searchLocation;


        if (!TextUtils.isEmpty(locationName)) {
            // Obtain LatLng object from location name specified by user
            searchLocation = getLatLngFromLocationName(locationName);
        } else {
            // Otherwise, calculate distances from user's current location
            searchLocation = getDeviceLatLng();
        }
        searchResults.setSearchLocation(searchLocation);

        if (searchLocation == null) {
            // Handle error if no search location could be determined
            searchResults.setErrorMessage(getString(R.string.location_unable_to_find_location));
        } else {
            for (Store store : allStoreList) {
                String[] keywordArray = keywords.split(" ");
                if (containsKeywords(store.getName(), keywordArray)) {
                    double distance = LocationHelper.getDistance(searchLocation, new LatLng(
                            store.getLatitude(), store.getLongitude()));
                    if (distance <= (double) searchRadiusMiles) {
                        store.setDistanceFromUser(distance);
                        currentStoreList.add(store);
                    }
                }
            }
            searchResults.setList(currentStoreList);
        }
        return searchResults;
    }

    /*
     * Private helper methods
     */

    private boolean containsKeywords(String storeName, String[] keywords) {
        boolean hasKeywords = false;

        if (storeName != null && keywords != null) {
            hasKeywords = true;
            storeName = storeName.toLowerCase(Locale.getDefault());

            for (int i = 0; i < keywords.length; i++) {
                if (!storeName.contains(keywords[i].toLowerCase(Locale.getDefault()))) {
                    hasKeywords = false;
                }
            }
        }

        return hasKeywords;
    }

    private LatLng getLatLngFromLocationName(String locationName) {
        LatLng latLng = null;

        if (Geocoder.isPresent()) {
            Geocoder gcd = new Geocoder(getActivity());
            try {
                List<Address> addresses = gcd.getFromLocationName(locationName, 5);
                for (int i = 0; i < addresses.size(); i++) {
                    Address address = addresses.get(i);
                    if (address.hasLatitude() && address.hasLongitude()) {
                        latLng = new LatLng(address.getLatitude(), address.getLongitude());
                        break;
                    }
                }
            } catch (IOException e) {
                iM3Logger.e(e);
            }
        }
        return latLng;
    }

    private LatLng getDeviceLatLng() {
        LatLng deviceLatLng = null;
        Location deviceLocation = getBestLocation();
        if (deviceLocation != null) {
            deviceLatLng = new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        }
        return deviceLatLng;
    }

    protected double getDistanceFromUser(Store store) {
        double distance = 0.0;
        Location location = getBestLocation();

        if (location != null) {
            LatLng userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            LatLng pfsLatLng = new LatLng(store.getLatitude(), store.getLongitude());
            distance = LocationHelper.getDistance(userLatLng, pfsLatLng);
        }

        return distance;
    }

    /*
     * Abstract methods
     */

    /**
     * Method called when the device's location has been updated from the Location Service.
     */
    protected abstract void onLocationUpdateReceived(Location location);

    /**
     * Method called to start a search of the all stores list
     * @param isLocationSearch true if this is a location search
     * @param keywords the space-separated search keywords, just one word will match all stores
     *            with that word in their name, or a phrase such as 'shell gas' will match all
     *            records where the name contains 'shell' AND 'gas'
     * @param locationName the name of the location or address, example: 'Minneapolis, MN'
     * @param radiusMiles the search radius in miles
     */
    protected abstract void startStoreSearchTask(boolean isLocationSearch, String keywords,
            String locationName, int radiusMiles);

    /**
     * Method called when the search filter should be removed (when the Clear button is clicked on
     * the search dialog).
     */
    protected abstract void removeSearchFilter();

    /*
     * Listener implementations
     */

    private LocationSearchDialog.EventListener mSearchDialogEventListener = new LocationSearchDialog.EventListener() {

        @Override
        public void onClearClick() {
            removeSearchFilter();
        }

        @Override
        public void onKeywordSearch(String keywords) {
            startStoreSearchTask(false, keywords, null, 0);
        }

        @Override
        public void onLocationSearch(String locationName, int searchRadius, String keywords) {
            startStoreSearchTask(true, keywords, locationName, searchRadius);
        }
    };

}
