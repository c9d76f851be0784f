/*
 * Shows one loyalty account, whose id comes from the arguments set by newInstance. Once the view
 * exists, a background task fetches the details. The name and the formatted points balance fill
 * the header text views, and the point history fills the list. An empty text takes the list's
 * place when there is no history or the request fails.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.LoyaltyDetails;
import com.elmeza.driverconnect.network.LoyaltyDetailsResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.PointHistoryAdapter;
import com.elmeza.driverconnect.utils.MiscUtils;

import java.text.NumberFormat;

/**
 * One loyalty account: its points balance and point history.
 */
public class LoyaltyDetailsFragment extends ListFragment {

    /**
     * Argument key written by newInstance and read in onViewCreated; if the key is missing, getInt
     * returns 0.
     */
    private static final String LOYALTY_ID_KEY = "loyaltyId";

    private TextView mName;
    private TextView mBalance;

    public static LoyaltyDetailsFragment newInstance(int loyaltyId) {
        LoyaltyDetailsFragment f = new LoyaltyDetailsFragment();
        Bundle args = new Bundle();
        args.putInt(LOYALTY_ID_KEY, loyaltyId);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.loyalty_details_fragment, container, false);
        mName = (TextView) view.findViewById(R.id.name);
        mBalance = (TextView) view.findViewById(R.id.balance);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here rather than in onCreate because onPostExecute writes into the text
        // views found in onCreateView.
        new LoadLoyaltyDetailsTask().execute(true, getArguments().getInt(LOYALTY_ID_KEY));
    }

    private class LoadLoyaltyDetailsTask extends BaseAsyncTask<Integer, Void, LoyaltyDetailsResponse> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected LoyaltyDetailsResponse doInBackground(Integer... params) {
            return WebServices.getLoyaltyDetails(params[0]);
        }

        @Override
        protected void onPostExecute(LoyaltyDetailsResponse response) {
            // A null view means the view was destroyed during loading, so there is nothing left to
            // update.
            if (getView() == null) {
                return;
            }

            LoyaltyDetails details = response.getLoyaltyDetails();
            // A failed call, or a response without details, shows the server's error message
            // instead of the list; in that case the name and balance are not set.
            if (!response.isSuccessful() || details == null) {
                showEmptyText(response.getErrorMessage());
                return;
            }

            mName.setText(details.getName());
            // The points are formatted for the default locale, so with an English locale 12345
            // becomes "12,345" before it goes into the balance string.
            mBalance.setText(getString(R.string.loyalty_balance, NumberFormat.getInstance().format(details.getPoints())));

            if (MiscUtils.isEmpty(details.getPointHistory())) {
                showEmptyText(getString(R.string.loyalty_point_history_empty_text));
            } else {
                setListAdapter(new PointHistoryAdapter(getActivity(), details.getPointHistory()));
                showList();
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Loyalty - Details";
    }
}
