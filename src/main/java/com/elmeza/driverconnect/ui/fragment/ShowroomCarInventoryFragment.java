/*
 * Lists the cars in stock either for one showroom model or for one special offer, depending on
 * which factory method created the fragment. Only one argument is set, and the other reads back as
 * null. When a car is present, the load task queries the preferred store by make, model and
 * condition; otherwise it queries by special offer id. Results fill a ShowroomCarAdapter, and
 * tapping a car opens ShowroomDetailsActivity with that car.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.network.InventoryListResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.ShowroomCarAdapter;
import com.elmeza.driverconnect.ui.activity.ShowroomDetailsActivity;

/**
 * The cars in stock for one showroom model, or for one special offer.
 */
public class ShowroomCarInventoryFragment extends ListFragment {

    private static final String CAR_KEY = "car";
    private static final String SPECIAL_OFFER_ID_KEY = "specialOfferId";

    private ShowroomCar mCar;
    private String mSpecialOfferId;
    private ShowroomCarAdapter mAdapter;

    public static ShowroomCarInventoryFragment newInstance(ShowroomCar car) {
        ShowroomCarInventoryFragment f = new ShowroomCarInventoryFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAR_KEY, car);
        f.setArguments(args);
        return f;
    }

    public static ShowroomCarInventoryFragment newInstance(String specialOfferId) {
        ShowroomCarInventoryFragment f = new ShowroomCarInventoryFragment();
        Bundle args = new Bundle();
        args.putString(SPECIAL_OFFER_ID_KEY, specialOfferId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCar = getArguments().getParcelable(CAR_KEY);
        mSpecialOfferId = getArguments().getString(SPECIAL_OFFER_ID_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is created before the layout is inflated. Its last argument comes from the
        // preferred store's displayInventoryPrice setting.
        mAdapter = new ShowroomCarAdapter(getActivity(), true, APP.getPreferredStore().displayInventoryPrice());
        setListAdapter(mAdapter);
        setEmptyText(getString(R.string.showroom_list_empty_text));
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so returning to this fragment from the back stack
        // loads the list again.
        new LoadInventoryTask().execute(true);
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent = new Intent(getActivity(), ShowroomDetailsActivity.class);
        // The tapped car is passed under the "car" extra.
        intent.putExtra("car", mAdapter.getItem(position));
        startActivity(intent);
    }

    private class LoadInventoryTask extends BaseAsyncTask<Void, Void, InventoryListResponse> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected InventoryListResponse doInBackground(Void... params) {
            // mCar takes priority. The special offer query runs only when the fragment was built
            // from an offer id.
            if (mCar != null) {
                return WebServices.getInventoryDetail(APP.getPreferredStoreId(), mCar.getMake(),
                        mCar.getModel(), mCar.getCondition());
            }
            return WebServices.getSpecialOfferInventoryList(mSpecialOfferId);
        }

        @Override
        protected void onPostExecute(InventoryListResponse response) {
            // getView is null once the view is destroyed, so the result is dropped instead of
            // touching the list.
            if (getView() == null) {
                return;
            }
            // Clearing first keeps a reload from adding the same cars twice.
            mAdapter.clear();
            if (response.isSuccessful() && response.getCars() != null) {
                mAdapter.addAll(response.getCars());
                mAdapter.notifyDataSetChanged();
            } else {
                // A successful response without a car list shows the generic empty text; a failed
                // one shows the server's message.
                showEmptyText(response.isSuccessful() ? getString(R.string.showroom_list_empty_text)
                        : response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Showroom - Inventory";
    }
}
