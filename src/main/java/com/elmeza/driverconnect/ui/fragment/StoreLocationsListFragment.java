/*
 * Lists the stores, sorted by distance or by name, with search, sort and cancel buttons in a menu
 * bar, and opens a store when its row is tapped. LoadStoresTask fetches all stores into
 * mAllStores; SearchStoresTask filters that list and shows the result, while mAllStores stays the
 * unfiltered source that removeSearchFilter returns to. showStores sorts the given list in place,
 * hands it to the adapter and toggles the progress bar, list and empty text. Location updates from
 * the base class recompute each store's distance and re-sort whatever list is currently shown.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.StoreListAdapter;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.ui.activity.StoreDetailsActivity;
import com.elmeza.driverconnect.views.MenuBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Store locator as a list, sortable by distance or name and filtered by the search dialog.
 */
public class StoreLocationsListFragment extends StoreLocationsFragment
        implements AdapterView.OnItemClickListener, MenuBarView.OnItemClickListener, LocationSortDialog.EventListener {

    private ListView mListView;
    private ProgressBar mProgressBar;
    private TextView mEmptyText;
    private MenuBarView mMenuBar;
    /**
     * Holds whichever list was last shown (all stores or search results); sort changes and
     * location updates re-sort that list.
     */
    private StoreListAdapter mAdapter;

    private List<Store> mAllStores;
    /**
     * Distance order is the default until the sort dialog picks another.
     */
    private LocationSortDialog.SortOrder mSortOrder = LocationSortDialog.SortOrder.DISTANCE_ASCENDING;

    /**
     * Last search parameters, kept so the search dialog reopens pre-filled; removeSearchFilter
     * resets them.
     */
    private boolean mIsLocationSearch;
    private String mSearchLocationName;
    private int mSearchRadius = LocationSearchDialog.DEFAULT_SEARCH_RADIUS;
    private String mSearchKeywords;

    public static StoreLocationsListFragment newInstance() {
        return new StoreLocationsListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_locations_list_fragment, container, false);

        mListView = (ListView) view.findViewById(R.id.list);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);
        mMenuBar = (MenuBarView) view.findViewById(R.id.menu_bar);

        // Created empty; showStores fills it once the stores are loaded.
        mAdapter = new StoreListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        mMenuBar.addButton(MenuBarView.ButtonType.SEARCH);
        mMenuBar.addButton(MenuBarView.ButtonType.SORT);
        mMenuBar.setOnItemClickListener(this);

        // Runs on every onCreateView, so coming back to this fragment from the back stack reloads
        // the stores.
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

        // A sort dialog recreated by the fragment manager is found by its tag and given this
        // fragment as its listener again, since the listener is only set through setEventListener.
        LocationSortDialog dialog = (LocationSortDialog) getFragmentManager().findFragmentByTag(LocationSortDialog.TAG);
        if (dialog != null) {
            dialog.setEventListener(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_show_locations_map) {
            // Replaces the list with the map and adds the change to the back stack so back returns
            // to the list.
            getFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, StoreLocationsMapFragment.newInstance())
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Store store = mAdapter.getItem(position);

        // In the selection flow the details open inside the same activity; otherwise
        // StoreDetailsActivity is started with the store under the "store" extra and request code
        // 109.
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
    public void onItemClick(View view) {
        // Each menu bar button carries its ButtonType as the view tag.
        switch ((MenuBarView.ButtonType) view.getTag()) {
            case SEARCH:
                showSearchDialog(mIsLocationSearch, mSearchLocationName, mSearchRadius, mSearchKeywords);
                break;
            case SORT:
                LocationSortDialog dialog = LocationSortDialog.newInstance(mSortOrder);
                dialog.setEventListener(this);
                dialog.show(getFragmentManager(), LocationSortDialog.TAG);
                break;
            // The cancel button is only added after a successful search, so this clears that
            // filter.
            case CANCEL:
                removeSearchFilter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSortOrderSelected(LocationSortDialog.SortOrder order) {
        mSortOrder = order;
        // Re-sorts the list currently in the adapter, so an active search filter is kept.
        showStores(mAdapter.getList());
    }

    @Override
    protected void onLocationUpdateReceived(Location location) {
        // Before the first load finishes there are no stores and the update is ignored; afterwards
        // every loaded store gets a new distance and the shown list is re-sorted.
        if (mAllStores != null) {
            for (Store store : mAllStores) {
                store.setDistanceFromUser(getDistanceFromUser(store));
            }
            showStores(mAdapter.getList());
        }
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
        // Shows the full list again, sorted with the current order.
        showStores(mAllStores);
    }

    /**
     * Collections.sort reorders the given list itself, so passing mAllStores reorders it; a null
     * list skips sorting but still reaches the adapter, which then decides emptiness.
     */
    private void showStores(List<Store> stores) {
        if (stores != null) {
            Comparator<Store> comparator;
            switch (mSortOrder) {
                case ALPHABETICALLY_ASCENDING:
                    comparator = new Store.NameComparator();
                    break;
                case ALPHABETICALLY_DESCENDING:
                    comparator = Collections.reverseOrder(new Store.NameComparator());
                    break;
                default:
                    // Distance order: a store 2.5 away sorts before one 10.0 away; the values come
                    // from the last location update.
                    comparator = new Comparator<Store>() {
                        @Override
                        public int compare(Store lhs, Store rhs) {
                            return Double.compare(lhs.getDistanceFromUser(), rhs.getDistanceFromUser());
                        }
                    };
                    break;
            }
            Collections.sort(stores, comparator);
        }

        mAdapter.setList(stores);
        mAdapter.notifyDataSetChanged();

        mProgressBar.setVisibility(View.GONE);
        // An empty result swaps the list for the empty text; the progress bar is hidden in both
        // cases.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }
    }

    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.GONE);
    }

    private class LoadStoresTask extends BaseAsyncTask<Void, Void, JsonListResponse<Store>> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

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
                // A failed load leaves an empty list so later searches and filter resets have a
                // non-null source.
                mAllStores = new ArrayList<>();
                showToast(response.getErrorMessage());
            }
            showStores(mAllStores);
        }
    }

    private class SearchStoresTask extends BaseAsyncTask<Void, Void, SearchResults> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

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
            // On an error the previous list is shown again, which also hides the progress bar, and
            // no cancel button is added.
            if (results.getErrorMessage() != null) {
                showToast(results.getErrorMessage());
                showStores(mAdapter.getList());
            } else {
                // Only a successful search adds the cancel button that later clears the filter.
                mMenuBar.addButton(MenuBarView.ButtonType.CANCEL);
                showStores(results.getList());
            }
        }
    }

    @Override
    public String getScreenName() {
        // Fixed name reported for this screen.
        return "Store Locations - List";
    }
}
