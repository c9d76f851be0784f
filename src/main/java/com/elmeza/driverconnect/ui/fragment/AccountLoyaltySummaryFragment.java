/*
 * Loads the account's loyalty organizations in the background when the view is created and lists
 * them, or shows a message when there are none. The task shows the progress bar, fetches the
 * summary off the main thread, then ends in one of three states: a list of organizations, the
 * loyalty empty text, or the error message from the server.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.network.AccountLoyaltyResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.AccountLoyaltyAdapter;
import com.elmeza.driverconnect.utils.MiscUtils;

/**
 * Loyalty tab of My Account: the account's loyalty programs and accounts.
 */
public class AccountLoyaltySummaryFragment extends ListFragment {

    public static AccountLoyaltySummaryFragment newInstance() {
        return new AccountLoyaltySummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs each time the view is created, so returning to the tab after its view was destroyed
        // loads the summary again.
        new LoadLoyaltyTask().execute(true);
    }

    private class LoadLoyaltyTask extends BaseAsyncTask<Void, Void, AccountLoyaltyResponse> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected AccountLoyaltyResponse doInBackground(Void... params) {
            return WebServices.getLoyaltySummary();
        }

        @Override
        protected void onPostExecute(AccountLoyaltyResponse response) {
            // The view may have been destroyed while the request ran; without this check the list
            // and empty-text calls would touch views that no longer exist.
            if (getView() == null) {
                return;
            }

            // A successful reply with no organizations shows the loyalty empty text, and a failed
            // reply shows the response's own error message.
            if (response.isSuccessful() && !MiscUtils.isEmpty(response.getOrganizations())) {
                setListAdapter(new AccountLoyaltyAdapter(getActivity(), response.getOrganizations()));
                showList();
            } else {
                showEmptyText(response.isSuccessful() ? getString(R.string.loyalty_empty_text)
                        : response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "My Account - Loyalty";
    }
}
