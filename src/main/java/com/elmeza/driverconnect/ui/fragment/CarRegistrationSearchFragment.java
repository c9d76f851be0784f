/*
 * Searches vehicle registration records with the data passed in its arguments, lists the vehicles
 * found with check boxes, and submits the keys of the checked ones to add them to the account. The
 * search runs once per fragment instance: results are kept in a field, so a view created later
 * reuses them instead of searching again. A failed or empty search shows the empty text, with a
 * toast as well on failure. A successful submit shows a toast, opens the main screen on My Cars
 * and finishes the host activity.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.CarRegistrationSearchResult;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.CarRegistrationSearchRequest;
import com.elmeza.driverconnect.network.CarRegistrationSubmitRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.network.legacy.CarRegistrationSearchResponse;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.utils.MiscUtils;
import com.elmeza.driverconnect.views.ProgressDialog;
import com.selbetia.toolkit.utils.iM3Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the registration records for the given {@link CarRegistrationData} and lets the user
 * pick the vehicles that are theirs, which are then added to the account.
 */
public class CarRegistrationSearchFragment extends BaseDialogFragment {

    private static final String TAG = "CarRegistrationSearch";
    /**
     * Key of the CarRegistrationData in the arguments bundle; the search task reads it back under
     * the same key.
     */
    private static final String CAR_REGISTRATION_DATA_KEY = "carRegistrationData";

    private ListView mResultsList;
    private View mProgressBar;
    private View mEmptyText;
    private View mBtnSubmit;
    /**
     * Null until a search succeeds with at least one result; its order matches the list rows,
     * which getCheckedVehicleKeys relies on.
     */
    private List<CarRegistrationSearchResult> mResults;

    public static CarRegistrationSearchFragment newInstance(CarRegistrationData data) {
        CarRegistrationSearchFragment fragment = new CarRegistrationSearchFragment();
        fragment.initArguments(data);
        return fragment;
    }

    /**
     * Protected so subclasses can store their data the same way; the arguments bundle is kept by
     * the framework when the fragment is recreated.
     */
    protected void initArguments(CarRegistrationData data) {
        Bundle args = new Bundle();
        args.putParcelable(CAR_REGISTRATION_DATA_KEY, data);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.car_registration_search_fragment, container, false);

        mResultsList = (ListView) view.findViewById(R.id.list);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mEmptyText = view.findViewById(R.id.empty_text);
        mBtnSubmit = view.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keys are read when the button is pressed, so they reflect the rows checked
                // at that moment.
                new SubmitTask(getCheckedVehicleKeys()).execute(true);
            }
        });

        // Searches only when no results are held yet; results from an earlier view are shown again
        // without a new request.
        if (mResults == null) {
            new SearchTask().execute(true);
        } else {
            showResults();
        }

        return view;
    }

    private void showResults() {
        List<String> names = new ArrayList<>();
        for (CarRegistrationSearchResult result : mResults) {
            names.add(result.getCarName());
        }
        // The multiple-choice row layout gives each vehicle name a check box, in the same order as
        // mResults.
        mResultsList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_multiple_choice, names));
        mResultsList.setVisibility(View.VISIBLE);
        mBtnSubmit.setVisibility(View.VISIBLE);
    }

    private List<String> getCheckedVehicleKeys() {
        List<String> keys = new ArrayList<>();
        SparseBooleanArray checked = mResultsList.getCheckedItemPositions();
        // Rows map to mResults by index: with three results and rows 0 and 2 checked, the keys of
        // the first and third results are returned as strings.
        for (int i = 0; i < mResults.size(); i++) {
            if (checked.get(i)) {
                keys.add(String.valueOf(mResults.get(i).getVehicleRegistrationVehicleKey()));
            }
        }
        return keys;
    }

    /**
     * Called when the search finds no vehicle; shows a message.
     */
    protected void onNoResultsFound() {
        mEmptyText.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return "My Cars - Vehicle Registration Search";
    }

    private class SearchTask extends BaseAsyncTask<Void, Void, CarRegistrationSearchResponse> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected CarRegistrationSearchResponse doInBackground(Void... params) {
            // Reads the data from the arguments, so it is the data given to newInstance even after
            // the fragment is recreated.
            CarRegistrationData data = getArguments().getParcelable(CAR_REGISTRATION_DATA_KEY);
            return WebServices.carRegistrationSearch(new CarRegistrationSearchRequest(data));
        }

        @Override
        protected void onPostExecute(CarRegistrationSearchResponse response) {
            if (getActivity() == null) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);

            // A failure is logged and shown as a toast, and then also reaches the empty text
            // below.
            if (!response.isSuccessful()) {
                iM3Logger.w(TAG, "Vehicle registration search failed: " + response.getErrorMessage());
                showToast(response.getErrorMessage());
            }

            // A successful search with no results shows only the empty text, and mResults stays
            // null, so a later view searches again.
            if (response.isSuccessful() && !MiscUtils.isEmpty(response.getResults())) {
                mResults = response.getResults();
                showResults();
            } else {
                onNoResultsFound();
            }
        }
    }

    private class SubmitTask extends BaseAsyncTask<Void, Void, BaseResponse> {

        /**
         * Captured when Submit is pressed, so the task sends that selection even if the checks
         * change while it runs.
         */
        private final List<String> mVehicleKeys;

        public SubmitTask(List<String> vehicleKeys) {
            mVehicleKeys = vehicleKeys;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.car_registration_submitting);
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            return WebServices.submitCarRegistration(new CarRegistrationSubmitRequest(mVehicleKeys));
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            // The host activity is finished after the main screen is started, so Back does not
            // return to the search.
            if (response.isSuccessful()) {
                showToast(R.string.car_registration_submitted);
                // Show the account's vehicles, the new ones included
                ActivityHelper.startMainActivity(getActivity(), SubModule.MY_CARS);
                getActivity().finish();
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }
}
