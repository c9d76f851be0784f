/*
 * Runs the showroom home screen, which has three tabs: new and used car lists, each shown in a
 * child ShowroomListFragment, and a search form. On creation, one task loads the stock counts, the
 * colours and, for a logged-in user, the saved searches, while another loads the makes. Changing
 * the year reloads the makes, and changing the make reloads the models. Every spinner starts with
 * an "any" item at position 0, which getSelection turns into null, so unset filters stay null in
 * the criteria. A search reads the spinners into a SearchCriteria, sends it and opens
 * ShowroomSearchResultsActivity; saving or deleting a search fetches the saved list again and
 * redraws it.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.VehicleMake;
import com.elmeza.driverconnect.domainobjects.VehicleModel;
import com.elmeza.driverconnect.domainobjects.legacy.CarCondition;
import com.elmeza.driverconnect.domainobjects.legacy.SearchCriteria;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.CarColorsResponse;
import com.elmeza.driverconnect.network.InventoryCountsResponse;
import com.elmeza.driverconnect.network.InventoryListResponse;
import com.elmeza.driverconnect.network.InventorySearchCriteriaResponse;
import com.elmeza.driverconnect.network.VehicleMakesResponse;
import com.elmeza.driverconnect.network.VehicleModelsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.SearchInventoryRequest;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.ShowroomSearchResultsActivity;
import com.elmeza.driverconnect.utils.LocationHelper;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.google.android.gms.maps.model.LatLng;
import com.selbetia.toolkit.utils.iM3LocationHelper;
import com.selbetia.toolkit.utils.iM3Logger;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Showroom home: the new and used models in stock with their counts, an inventory search form
 * (make, model, year, price, colour, condition and, with several stores, distance) and the user's
 * saved searches.
 */
public class ShowroomFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Number of years offered in the year spinner, counting down from next year.
     */
    private static final int NUMBER_OF_YEARS = 20;

    private Button mBtnNew;
    private Button mBtnUsed;
    private Button mBtnSearch;
    private ProgressBar mProgressBar;
    private View mListContainer;
    private View mSearchContainer;
    private Spinner mMakeSpinner;
    private Spinner mModelSpinner;
    private Spinner mYearSpinner;
    private Spinner mMinPriceSpinner;
    private Spinner mMaxPriceSpinner;
    private Spinner mColorSpinner;
    private Spinner mConditionSpinner;
    private Spinner mDistanceSpinner;
    private Button mBtnSearchInventory;
    private Button mBtnSaveSearch;
    private ViewGroup mSavedSearchesContainer;

    /**
     * Cars for the New and Used tabs, filled by LoadShowroomTask. The preferred list and the plain
     * list of each tab are passed separately to ShowroomListFragment.
     */
    private ArrayList<ShowroomCar> mNewPreferredCars = new ArrayList<>();
    private ArrayList<ShowroomCar> mNewCars = new ArrayList<>();
    private ArrayList<ShowroomCar> mUsedPreferredCars = new ArrayList<>();
    private ArrayList<ShowroomCar> mUsedCars = new ArrayList<>();

    /**
     * Year the make spinner was last loaded for, or null for "any". The year listener compares
     * against it to skip a reload when the selection has not changed.
     */
    private String mMakesYear;

    public static ShowroomFragment newInstance() {
        return new ShowroomFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.showroom_fragment, container, false);

        mBtnNew = (Button) view.findViewById(R.id.btn_new);
        mBtnUsed = (Button) view.findViewById(R.id.btn_used);
        mBtnSearch = (Button) view.findViewById(R.id.btn_search);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mListContainer = view.findViewById(R.id.list_container);
        mSearchContainer = view.findViewById(R.id.search_container);
        mMakeSpinner = (Spinner) view.findViewById(R.id.make_spinner);
        mModelSpinner = (Spinner) view.findViewById(R.id.model_spinner);
        mYearSpinner = (Spinner) view.findViewById(R.id.year_spinner);
        mMinPriceSpinner = (Spinner) view.findViewById(R.id.min_price_spinner);
        mMaxPriceSpinner = (Spinner) view.findViewById(R.id.max_price_spinner);
        mColorSpinner = (Spinner) view.findViewById(R.id.color_spinner);
        mConditionSpinner = (Spinner) view.findViewById(R.id.condition_spinner);
        mDistanceSpinner = (Spinner) view.findViewById(R.id.distance_spinner);
        mBtnSearchInventory = (Button) view.findViewById(R.id.btn_search_inventory);
        mBtnSaveSearch = (Button) view.findViewById(R.id.btn_save_search);
        mSavedSearchesContainer = (ViewGroup) view.findViewById(R.id.saved_searches_container);

        mBtnNew.setOnClickListener(this);
        mBtnUsed.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnSearchInventory.setOnClickListener(this);
        mBtnSaveSearch.setOnClickListener(this);

        List<String> years = new ArrayList<>();
        // If the current year is Y, the loop adds Y+1 down to Y-18, which is twenty entries with
        // the newest first.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        for (int year = nextYear; year > nextYear - NUMBER_OF_YEARS; year--) {
            years.add(Integer.toString(year));
        }
        setSpinnerItems(mYearSpinner, years);
        setSpinnerItems(mMinPriceSpinner, getResources().getStringArray(R.array.showroom_search_prices));
        setSpinnerItems(mMaxPriceSpinner, getResources().getStringArray(R.array.showroom_search_prices));
        setSpinnerItems(mConditionSpinner, getResources().getStringArray(R.array.showroom_search_conditions));
        setSpinnerItems(mDistanceSpinner, getResources().getStringArray(R.array.showroom_search_distances));
        // Make, model and colour hold only the "any" item until their tasks fill them.
        setSpinnerItems(mMakeSpinner, new ArrayList<String>());
        setSpinnerItems(mModelSpinner, new ArrayList<String>());
        setSpinnerItems(mColorSpinner, new ArrayList<String>());

        // Distance is hidden in single store mode. Its selection then stays on "any", so
        // getSearchCriteria never asks for a location.
        mDistanceSpinner.setVisibility(APP.isSingleStoreMode() ? View.GONE : View.VISIBLE);
        // Saving a search needs an account, so the button is shown only when the user is logged
        // in.
        mBtnSaveSearch.setVisibility(APP.isLoggedIn() ? View.VISIBLE : View.GONE);

        // A Spinner also calls onItemSelected when it is first laid out. The year comparison below
        // keeps that first call from repeating the makes load that is started at the end of this
        // method.
        mYearSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // TextUtils.equals treats two nulls as equal, so staying on "any" does not trigger
                // a reload.
                if (!TextUtils.equals(mMakesYear, getSelection(mYearSpinner))) {
                    new LoadMakesTask().execute(true);
                }
            }
        });
        mMakeSpinner.setOnItemSelectedListener(new SimpleItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on every make selection, including "any" and each refill of the make
                // spinner. With no make chosen, the task sends no request and just clears the
                // models.
                new LoadModelsTask().execute(true);
            }
        });

        // The two tasks run independently. The list tabs wait for LoadShowroomTask, which ends by
        // showing the New tab.
        new LoadShowroomTask().execute(true);
        new LoadMakesTask().execute(true);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.SHOWROOM));
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnNew) {
            showCarList(mBtnNew, mNewPreferredCars, mNewCars);
        } else if (v == mBtnUsed) {
            showCarList(mBtnUsed, mUsedPreferredCars, mUsedCars);
        } else if (v == mBtnSearch) {
            selectTab(mBtnSearch);
            // The search tab only hides the list container. The next New or Used click replaces
            // the child fragment with a new one.
            mListContainer.setVisibility(View.GONE);
            mSearchContainer.setVisibility(View.VISIBLE);
        } else if (v == mBtnSearchInventory) {
            // The criteria are read from the spinners on the main thread before the task starts.
            new SearchTask().execute(true, getSearchCriteria());
        } else if (v == mBtnSaveSearch) {
            showSaveSearchDialog();
        }
    }

    /**
     * Marks exactly one of the three tab buttons as selected.
     */
    private void selectTab(Button tab) {
        mBtnNew.setSelected(tab == mBtnNew);
        mBtnUsed.setSelected(tab == mBtnUsed);
        mBtnSearch.setSelected(tab == mBtnSearch);
    }

    private void showCarList(Button tab, ArrayList<ShowroomCar> preferredCars, ArrayList<ShowroomCar> cars) {
        selectTab(tab);
        mSearchContainer.setVisibility(View.GONE);
        mListContainer.setVisibility(View.VISIBLE);
        // Builds a new list fragment from the current lists on every tab switch.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.list_container, ShowroomListFragment.newInstance(preferredCars, cars))
                .commit();
    }

    /**
     * Overload for resource string arrays: copies the items into a list and delegates.
     */
    private void setSpinnerItems(Spinner spinner, String[] items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        setSpinnerItems(spinner, list);
    }

    /**
     * Fills a spinner with the "any" choice followed by the given items.
     */
    private void setSpinnerItems(Spinner spinner, List<String> items) {
        // Each call sets a new adapter, which moves the spinner's selection back to position 0,
        // the "any" item.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.common_spinner_selected_item_right);
        adapter.setDropDownViewResource(R.layout.common_spinner_dropdown_item);
        adapter.add(getString(R.string.showroom_search_any_label));
        adapter.addAll(items);
        spinner.setAdapter(adapter);
    }

    /**
     * Returns the spinner's selection, or null for the "any" choice.
     */
    private String getSelection(Spinner spinner) {
        // Position 0 is the "any" item and gives null; any later position gives that item's text.
        return spinner.getSelectedItemPosition() > 0 ? (String) spinner.getSelectedItem() : null;
    }

    private SearchCriteria getSearchCriteria() {
        SearchCriteria criteria = new SearchCriteria();
        criteria.setAccountId(APP.getAccountId());
        // The preferred store id is stored as a string and has to parse as an int here.
        criteria.setStoreId(Integer.parseInt(APP.getPreferredStoreId()));
        criteria.setStdMake(getSelection(mMakeSpinner));
        criteria.setStdModel(getSelection(mModelSpinner));
        // The single chosen year is sent as both the minimum and the maximum, so the search covers
        // exactly that year; "any" leaves both null.
        criteria.setMinYear(getSelection(mYearSpinner));
        criteria.setMaxYear(getSelection(mYearSpinner));
        criteria.setMinPrice(getSelection(mMinPriceSpinner));
        criteria.setMaxPrice(getSelection(mMaxPriceSpinner));
        criteria.setColor(getSelection(mColorSpinner));

        // Position 0 is the added "any" item, 1 maps to NEW and 2 to USED, so the first two
        // entries of the conditions array must be new and used in that order. Any other position
        // leaves the condition unset.
        switch (mConditionSpinner.getSelectedItemPosition()) {
            case 1:
                criteria.setNewUsed(CarCondition.NEW.toString());
                break;
            case 2:
                criteria.setNewUsed(CarCondition.USED.toString());
                break;
            default:
                break;
        }

        String distance = getSelection(mDistanceSpinner);
        // A distance with no known location is dropped after a toast. SearchTask then searches by
        // the preferred store id instead.
        if (distance != null) {
            Location location = getLastKnownLocation();
            if (location != null) {
                criteria.setDistance(distance);
                criteria.setLatitude(Double.toString(location.getLatitude()));
                criteria.setLongitude(Double.toString(location.getLongitude()));
            } else {
                showToast(R.string.location_unable_to_find_location);
            }
        }

        return criteria;
    }

    private Location getLastKnownLocation() {
        try {
            // A missing location permission is logged and handled like an unknown location.
            return iM3LocationHelper.getLastKnownLocation(getActivity());
        } catch (SecurityException e) {
            iM3Logger.w(e);
            return null;
        }
    }

    private void showSaveSearchDialog() {
        final EditText nameField = new EditText(getActivity());
        nameField.setHint(R.string.showroom_save_search_name_hint);

        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.showroom_save_search_title)
                .setView(nameField)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The form is read when OK is pressed, and the typed name, which may be
                        // empty, is attached to it.
                        SearchCriteria criteria = getSearchCriteria();
                        criteria.setSearchCriteriaName(nameField.getText().toString());
                        new SaveSearchTask().execute(true, criteria);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showSavedSearches(List<SearchCriteria> savedSearches) {
        // Clears the container first so each call redraws the whole list; a null list leaves it
        // empty.
        mSavedSearchesContainer.removeAllViews();
        if (savedSearches == null) {
            return;
        }

        for (final SearchCriteria criteria : savedSearches) {
            View itemView = getLayoutInflater().inflate(R.layout.showroom_saved_search_item, mSavedSearchesContainer, false);
            ((TextView) itemView.findViewById(R.id.name)).setText(criteria.getSearchCriteriaName());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the saved criteria as stored, not the current form values.
                    new SearchTask().execute(true, criteria);
                }
            });
            itemView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The search is deleted by the key returned from getInventorySearchCriteriaWk.
                    new DeleteSearchTask().execute(true, criteria.getInventorySearchCriteriaWk());
                }
            });
            mSavedSearchesContainer.addView(itemView);
        }
    }

    /**
     * Appends the cars to the list, setting the given condition only on cars whose condition is
     * null. A null source list adds nothing.
     */
    private static void addCars(ArrayList<ShowroomCar> list, List<ShowroomCar> cars, CarCondition condition) {
        if (cars != null) {
            for (ShowroomCar car : cars) {
                if (car.getCondition() == null) {
                    car.setCondition(condition);
                }
                list.add(car);
            }
        }
    }

    /**
     * Sums each entry's vehicle count rather than counting entries, so entries with counts 4 and 2
     * give 6.
     */
    private static int countCars(List<ShowroomCar> cars) {
        int count = 0;
        for (ShowroomCar car : cars) {
            count += car.getVehicleCount();
        }
        return count;
    }

    /**
     * Loads the models in stock with their counts, the colours and the saved searches.
     */
    private class LoadShowroomTask extends BaseAsyncTask<Void, Void, Void> {

        /**
         * Three responses filled on the worker thread and read in onPostExecute. The saved-search
         * response stays null when the user is logged out.
         */
        private InventoryCountsResponse mCountsResponse;
        private CarColorsResponse mColorsResponse;
        private InventorySearchCriteriaResponse mSearchCriteriaResponse;

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The requests run one after another in this single background task.
            mCountsResponse = WebServices.getInventoryCounts(APP.getPreferredStoreId());
            mColorsResponse = WebServices.getCarColors();
            if (APP.isLoggedIn()) {
                mSearchCriteriaResponse = WebServices.getInventorySearchCriteria();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getActivity() == null) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);

            // The lists are appended to; they are empty when the fragment is created.
            if (mCountsResponse.isSuccessful()) {
                addCars(mNewPreferredCars, mCountsResponse.getNewPreferredVehicles(), CarCondition.NEW);
                addCars(mNewCars, mCountsResponse.getNewVehicles(), CarCondition.NEW);
                addCars(mUsedPreferredCars, mCountsResponse.getPreferredVehicles(), CarCondition.USED);
                addCars(mUsedCars, mCountsResponse.getVehicles(), CarCondition.USED);
            } else {
                showToast(mCountsResponse.getErrorMessage());
            }
            // The counts are set even after a failure and show 0 when the lists are empty.
            mBtnNew.setText(getString(R.string.showroom_new_count, countCars(mNewPreferredCars) + countCars(mNewCars)));
            mBtnUsed.setText(getString(R.string.showroom_used_count, countCars(mUsedPreferredCars) + countCars(mUsedCars)));

            if (mColorsResponse.isSuccessful() && mColorsResponse.getColors() != null) {
                List<String> colors = new ArrayList<>();
                for (KeyValuePair color : mColorsResponse.getColors()) {
                    colors.add(color.getValue());
                }
                // Each colour pair's value is used as the label, and that label is also what a
                // search sends as the colour.
                setSpinnerItems(mColorSpinner, colors);
            }

            if (mSearchCriteriaResponse != null && mSearchCriteriaResponse.isSuccessful()) {
                showSavedSearches(mSearchCriteriaResponse.getSearchCriteriaList());
            }

            // Always ends on the New tab, even when the counts request failed.
            showCarList(mBtnNew, mNewPreferredCars, mNewCars);
        }
    }

    /**
     * Loads the makes of the store, for the selected year if any.
     */
    private class LoadMakesTask extends BaseAsyncTask<Void, Void, VehicleMakesResponse> {

        /**
         * The year is captured when the task is created on the main thread, not read in the
         * background.
         */
        private String mYear = getSelection(mYearSpinner);

        @Override
        protected VehicleMakesResponse doInBackground(Void... params) {
            return WebServices.getMakes(APP.getPreferredStoreId(), mYear);
        }

        @Override
        protected void onPostExecute(VehicleMakesResponse response) {
            if (getActivity() == null) {
                return;
            }
            // Recorded even when the request fails, so the same year is not requested again until
            // the selection changes.
            mMakesYear = mYear;
            List<String> makes = new ArrayList<>();
            if (response.isSuccessful() && response.getMakes() != null) {
                for (VehicleMake make : response.getMakes()) {
                    makes.add(make.getName());
                }
            }
            setSpinnerItems(mMakeSpinner, makes);
            // Models are cleared because they belong to the old make list. Refilling the make
            // spinner also fires its listener, which loads models for the "any" make and so leaves
            // them empty.
            setSpinnerItems(mModelSpinner, new ArrayList<String>());
        }
    }

    /**
     * Loads the models of the selected make at the store, for the selected year if any.
     */
    private class LoadModelsTask extends BaseAsyncTask<Void, Void, VehicleModelsResponse> {

        /**
         * Make and year are captured on the main thread when the task is created.
         */
        private String mMake = getSelection(mMakeSpinner);
        private String mYear = getSelection(mYearSpinner);

        @Override
        protected VehicleModelsResponse doInBackground(Void... params) {
            // With no make chosen, no request is sent and null is returned, which onPostExecute
            // turns into an empty model list.
            return mMake != null ? WebServices.getModels(APP.getPreferredStoreId(), mMake, mYear) : null;
        }

        @Override
        protected void onPostExecute(VehicleModelsResponse response) {
            if (getActivity() == null) {
                return;
            }
            List<String> models = new ArrayList<>();
            if (response != null && response.isSuccessful() && response.getModels() != null) {
                for (VehicleModel model : response.getModels()) {
                    models.add(model.getName());
                }
            }
            setSpinnerItems(mModelSpinner, models);
        }
    }

    /**
     * Searches the inventory and shows the results.
     */
    private class SearchTask extends BaseAsyncTask<SearchCriteria, Void, InventoryListResponse> {

        /**
         * Read on the main thread in onPreExecute, then used in the background to compute each
         * car's distance.
         */
        private Location mLocation;

        @Override
        protected void onPreExecute() {
            mLocation = getLastKnownLocation();
            ProgressDialog.show(getActivity(), R.string.showroom_searching);
        }

        @Override
        protected InventoryListResponse doInBackground(SearchCriteria... params) {
            SearchCriteria criteria = params[0];
            SearchInventoryRequest request = new SearchInventoryRequest();
            // The store id is sent only for a search without distance. A distance search relies on
            // the latitude and longitude instead and sends a null store id.
            request.setStoreId(criteria.getDistance() == null ? Integer.toString(criteria.getStoreId()) : null);
            request.setDistance(criteria.getDistance());
            request.setLatitude(criteria.getLatitude());
            request.setLongitude(criteria.getLongitude());
            request.setMake(criteria.getStdMake());
            request.setModel(criteria.getStdModel());
            request.setMinYear(criteria.getMinYear());
            request.setMaxYear(criteria.getMaxYear());
            request.setMinPrice(criteria.getMinPrice());
            request.setMaxPrice(criteria.getMaxPrice());
            request.setColor(criteria.getColor());
            request.setCondition(criteria.getNewUsed());

            InventoryListResponse response = WebServices.searchInventory(request);

            // Each car's distance from the user is computed from its latitude and longitude. A car
            // with missing or unparsable coordinates is logged and skipped.
            if (mLocation != null && response.getCars() != null) {
                LatLng userLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                for (ShowroomCar car : response.getCars()) {
                    try {
                        car.setDistanceFromUser(LocationHelper.getDistance(userLatLng,
                                new LatLng(Double.parseDouble(car.getLatitude()), Double.parseDouble(car.getLongitude()))));
                    } catch (NumberFormatException | NullPointerException e) {
                        iM3Logger.w(e);
                    }
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(InventoryListResponse response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (response.isSuccessful()) {
                Intent intent = new Intent(getActivity(), ShowroomSearchResultsActivity.class);
                // A missing car list is sent as an empty list, so the results screen always
                // receives the extra.
                intent.putParcelableArrayListExtra("searchResults", response.getCars() != null
                        ? new ArrayList<>(response.getCars()) : new ArrayList<ShowroomCar>());
                startActivity(intent);
            } else {
                showAlertDialog(getString(R.string.common_error), response.getErrorMessage());
            }
        }
    }

    private class SaveSearchTask extends BaseAsyncTask<SearchCriteria, Void, InventorySearchCriteriaResponse> {

        /**
         * Result of the save call. The task's own result is the saved-search list fetched
         * afterwards.
         */
        private BaseResponse mSaveResponse;

        @Override
        protected InventorySearchCriteriaResponse doInBackground(SearchCriteria... params) {
            try {
                mSaveResponse = WebServices.createInventorySearchCriteria(params[0]);
            } catch (JSONException e) {
                iM3Logger.e(e);
                return null;
            }
            // Fetched again after saving so the saved list can be redrawn from the server.
            return WebServices.getInventorySearchCriteria();
        }

        @Override
        protected void onPostExecute(InventorySearchCriteriaResponse response) {
            if (getActivity() == null) {
                return;
            }
            if (mSaveResponse != null && mSaveResponse.isSuccessful()) {
                showToast(R.string.showroom_search_saved);
            } else if (mSaveResponse != null) {
                showToast(mSaveResponse.getErrorMessage());
            }
            if (response != null && response.isSuccessful()) {
                showSavedSearches(response.getSearchCriteriaList());
            }
        }
    }

    private class DeleteSearchTask extends BaseAsyncTask<Integer, Void, InventorySearchCriteriaResponse> {

        @Override
        protected InventorySearchCriteriaResponse doInBackground(Integer... params) {
            // The delete response is not inspected; the list fetched afterwards shows the outcome.
            WebServices.deleteInventorySearchCriteria(params[0]);
            return WebServices.getInventorySearchCriteria();
        }

        @Override
        protected void onPostExecute(InventorySearchCriteriaResponse response) {
            if (getActivity() != null && response.isSuccessful()) {
                showSavedSearches(response.getSearchCriteriaList());
            }
        }
    }

    /**
     * Lets the spinner listeners above implement only onItemSelected.
     */
    private abstract static class SimpleItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    @Override
    public String getScreenName() {
        return "Showroom";
    }
}
