/*
 * Fills the My Account profile form from the account stored in the app, then replaces it with a
 * fresh copy from the server. The listener is told whether that account has loyalty accounts.
 * update validates the form, copies the field values into the same User object and sends it; only
 * after the server accepts the change is that object stored back in the app. Both tasks check
 * getActivity, so a detached fragment ignores late results.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.AccountInfoResponse;
import com.elmeza.driverconnect.network.AccountLoyaltyResponse;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.StateSpinnerAdapter;
import com.elmeza.driverconnect.views.ProgressDialog;

/**
 * Profile tab of My Account: shows the account loaded from the server and saves the changes.
 */
public class AccountInfoFragment extends UserAccountFormFragment {

    /**
     * Shared by both tasks and update: it starts as the stored account, is swapped for the server
     * copy once that loads, and is edited in place before saving.
     */
    private User mUser;
    private OnLoyaltyLoadedListener mOnLoyaltyLoadedListener;

    public static AccountInfoFragment newInstance() {
        return new AccountInfoFragment();
    }

    public void setOnLoyaltyLoadedListener(OnLoyaltyLoadedListener listener) {
        mOnLoyaltyLoadedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_info_fragment, container, false);

        initViews(view);
        initForm();

        // Show the stored account while the server's copy loads
        mUser = APP.getCurrentUser();
        // Keeps the form filled while the server copy is fetched.
        populateUserInfo(mUser);

        new LoadAccountTask().execute(true);

        return view;
    }

    /**
     * Saves the form (the "Update" button of My Account).
     */
    public void update() {
        // When any field fails validation, the User is left unchanged and nothing is sent.
        if (getForm().validateAll()) {
            mUser.setFirstName(getFirstNameField().getValue());
            mUser.setLastName(getLastNameField().getValue());
            mUser.setEmail(getEmailField().getValue());
            mUser.setStreet(getStreetField().getValue());
            mUser.setCity(getCityField().getValue());
            // getState returns null while the prompt is selected, so an unset state is saved as
            // null.
            mUser.setState(((StateSpinnerAdapter) getStateSpinner().getAdapter()).getState(getStateSpinner().getSelectedItemPosition()));
            mUser.setZipCode(getZipCodeField().getValue());
            mUser.setMobilePhone(getMobilePhoneField().getValue());
            mUser.setHomePhone(getHomePhoneField().getValue());
            mUser.setWorkPhone(getWorkPhoneField().getValue());

            // mUser is edited before the request, so after a failed update the edits stay in
            // mUser; APP.setUser runs only once the server accepts them.
            new UpdateAccountTask().execute(true);
        }
    }

    private class LoadAccountTask extends BaseAsyncTask<Void, Void, AccountInfoResponse> {

        @Override
        protected AccountInfoResponse doInBackground(Void... params) {
            AccountInfoResponse response = WebServices.getUserInfo();

            // The loyalty summary is fetched in the same background call only when the account
            // loaded. hasLoyalty is overwritten only if that second request succeeds; otherwise it
            // keeps the value from the account JSON, or false.
            if (response.isSuccessful() && response.getUser() != null) {
                AccountLoyaltyResponse loyaltyResponse = WebServices.getLoyaltySummary();
                if (loyaltyResponse.isSuccessful()) {
                    response.getUser().setHasLoyalty(loyaltyResponse.hasLoyaltyData());
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(AccountInfoResponse response) {
            // A detached fragment has no activity to show results in.
            if (getActivity() == null) {
                return;
            }

            if (response.isSuccessful() && response.getUser() != null) {
                // From here on update edits and sends the server copy, and APP holds it as the
                // current user.
                mUser = response.getUser();
                APP.setUser(mUser);
                populateUserInfo(mUser);

                if (mOnLoyaltyLoadedListener != null) {
                    // Called only after a successful load; after a failed one the listener gets no
                    // call.
                    mOnLoyaltyLoadedListener.onLoyaltyLoaded(mUser.hasLoyalty());
                }
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    private class UpdateAccountTask extends BaseAsyncTask<Void, Void, BaseResponseCompat> {

        @Override
        protected void onPreExecute() {
            // The dialog opened here is dismissed in onPostExecute, but only while the fragment
            // still has an activity.
            ProgressDialog.show(getActivity(), R.string.my_account_updating);
        }

        @Override
        protected BaseResponseCompat doInBackground(Void... params) {
            return WebServices.updateUser(mUser);
        }

        @Override
        protected void onPostExecute(BaseResponseCompat response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (response.isSuccessful()) {
                // Stores the edited user only once the server confirms the save.
                APP.setUser(mUser);
                showToast(R.string.my_account_updated);
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    public interface OnLoyaltyLoadedListener {
        void onLoyaltyLoaded(boolean hasLoyalty);
    }

    @Override
    public String getScreenName() {
        return "My Account - My Info";
    }
}
