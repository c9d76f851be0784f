/*
 * Collects the signed-in user's name, address and phone numbers in a validated form, saves them to
 * the server, and on success builds search data from them to find vehicles registered to the user.
 * Saving copies every field into the current user object, then a background task sends it; a
 * successful reply stores the user in the app and moves on, while a failed one shows a toast and
 * leaves the form in place. The next screen depends on how the fragment is shown: as a dialog it
 * swaps itself for a results dialog, otherwise it starts a results activity and finishes its own
 * host.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.domainobjects.legacy.User;
import com.elmeza.driverconnect.network.BaseResponseCompat;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.StateSpinnerAdapter;
import com.elmeza.driverconnect.ui.activity.CarPrepopResultsActivity;
import com.elmeza.driverconnect.views.ProgressDialog;

/**
 * After sign-up: asks for the user's name, address and phones, saves them, then looks for the
 * vehicles registered to the user (vehicle pre-population). Shown as a dialog on tablets
 * (CreateAccountActivity) or in AdditionalUserInfoActivity on phones.
 */
public class AdditionalUserInfoFragment extends UserAccountFormFragment implements View.OnClickListener {

    /**
     * The current user at view creation; the form is filled from it and the edited values are
     * written back into it before saving.
     */
    private User mUser;

    public static AdditionalUserInfoFragment newInstance() {
        return new AdditionalUserInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.additional_user_info_fragment, container, false);

        initViews(view);
        initForm();

        mUser = APP.getCurrentUser();
        populateUserInfo(mUser);

        view.findViewById(R.id.btn_save).setOnClickListener(this);
        view.findViewById(R.id.btn_skip).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Nothing is copied into the user or sent unless every form item passes
                // validation.
                if (getForm().validateAll()) {
                    mUser.setFirstName(getFirstNameField().getValue());
                    mUser.setLastName(getLastNameField().getValue());
                    mUser.setStreet(getStreetField().getValue());
                    mUser.setCity(getCityField().getValue());
                    // The spinner's adapter turns the selected position into the state value
                    // stored on the user.
                    mUser.setState(((StateSpinnerAdapter) getStateSpinner().getAdapter()).getState(getStateSpinner().getSelectedItemPosition()));
                    mUser.setZipCode(getZipCodeField().getValue());
                    mUser.setMobilePhone(getMobilePhoneField().getValue());
                    mUser.setHomePhone(getHomePhoneField().getValue());
                    mUser.setWorkPhone(getWorkPhoneField().getValue());

                    new UpdateUserTask().execute(true);
                }
                break;
            case R.id.btn_skip:
                ((VehiclePrepopHost) getActivity()).onVehiclePrepopCanceled();
                break;
            default:
                break;
        }
    }

    /**
     * Looks for the user's vehicles with the data just saved: a dialog over the host on tablets,
     * CarPrepopResultsActivity on phones.
     */
    private void showVehiclePrepop() {
        // Only the fields the registration search uses are copied; the first name is not among
        // them.
        CarRegistrationData data = new CarRegistrationData();
        data.setEmail(mUser.getEmail());
        data.setLastName(mUser.getLastName());
        data.setHomePhone(mUser.getHomePhone());
        data.setMobilePhone(mUser.getMobilePhone());
        data.setWorkPhone(mUser.getWorkPhone());
        data.setStreet(mUser.getStreet());
        data.setCity(mUser.getCity());
        data.setState(mUser.getState());
        data.setZip(mUser.getZipCode());

        if (getShowsDialog()) {
            // The manager is read before dismiss() so the results dialog is shown through the same
            // manager this dialog was in.
            FragmentManager fragmentManager = getFragmentManager();
            dismiss();
            CarPrepopResultsFragment.newInstance(data).show(fragmentManager, CarPrepopResultsFragment.TAG);
        } else {
            Intent intent = new Intent(getActivity(), CarPrepopResultsActivity.class);
            intent.putExtra("carRegistrationData", data);
            startActivity(intent);
            // Finishing the host means Back from the results activity does not return to this
            // form.
            getActivity().finish();
        }
    }

    private class UpdateUserTask extends BaseAsyncTask<Void, Void, BaseResponseCompat> {

        @Override
        protected void onPreExecute() {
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
                // The app's user is replaced only after the server has accepted the update.
                APP.setUser(mUser);
                showVehiclePrepop();
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    /**
     * Activity that hosts the vehicle pre-population after sign-up.
     */
    public interface VehiclePrepopHost {
        void onVehiclePrepopCanceled();
    }

    @Override
    public String getScreenName() {
        return "Account - Additional Info";
    }
}
