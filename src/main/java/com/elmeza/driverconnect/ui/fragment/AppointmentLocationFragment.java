/*
 * Shows the preferred store and lets the user change it or start scheduling there. Each resume
 * reloads the store, so a choice made in the store picker shows up on return. Scheduling asks the
 * server for the store's appointment provider on a background task and, for an in-app provider
 * with a signed-in user, also fetches the account's cars. The result either opens the external
 * provider's web page or resets the appointment state and opens car selection with those cars.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.AppointmentProvider;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.AccountCarsResponse;
import com.elmeza.driverconnect.network.AppointmentProviderResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.AppointmentSelectCarActivity;
import com.elmeza.driverconnect.ui.activity.SelectPreferredStoreActivity;
import com.elmeza.driverconnect.utils.IntentHelper;
import com.elmeza.driverconnect.views.ProgressDialog;

import java.util.ArrayList;

/**
 * First step of a service appointment: the store (the preferred store) and its appointment
 * provider. A provider of the app goes on to the choice of the car; an external provider's web
 * page is opened instead.
 */
public class AppointmentLocationFragment extends AppointmentFragment implements View.OnClickListener {

    private TextView mStoreName;
    private Button mBtnChangeStore;
    private Button mBtnSchedule;

    public static AppointmentLocationFragment newInstance() {
        return new AppointmentLocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_location_fragment, container, false);

        mStoreName = (TextView) view.findViewById(R.id.store_name);
        mBtnChangeStore = (Button) view.findViewById(R.id.btn_change_store);
        mBtnSchedule = (Button) view.findViewById(R.id.btn_schedule);

        // In single-store mode the store cannot be changed, so the button is hidden.
        mBtnChangeStore.setVisibility(APP.isSingleStoreMode() ? View.GONE : View.VISIBLE);
        mBtnChangeStore.setOnClickListener(this);
        mBtnSchedule.setOnClickListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.APPOINTMENT));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The preferred store may have been chosen or changed meanwhile
        setStoreDetails(APP.getPreferredStore());
        // Without a preferred store the name view shows a prompt text instead of a store name.
        mStoreName.setText(APP.isPreferredStoreSet() ? getStoreDetails().getName()
                : getString(R.string.appointment_location_no_store));
    }

    @Override
    public void onClick(View v) {
        // Without a preferred store both buttons open the store picker with showPrompt set to
        // true; Schedule only loads the provider once a store is set.
        if (v == mBtnChangeStore || !APP.isPreferredStoreSet()) {
            Intent intent = new Intent(getActivity(), SelectPreferredStoreActivity.class);
            intent.putExtra("showPrompt", !APP.isPreferredStoreSet());
            startActivity(intent);
        } else if (v == mBtnSchedule) {
            new LoadAppointmentProviderTask().execute(true);
        }
    }

    private class LoadAppointmentProviderTask extends BaseAsyncTask<Void, Void, AppointmentProviderResponse> {

        /**
         * Stays empty unless the provider is in-app, the user is signed in and the cars request
         * succeeds; a failed cars request is not reported, and car selection then opens with no
         * account cars.
         */
        private ArrayList<Car> mAccountCars = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.appointment_location_loading);
        }

        @Override
        protected AppointmentProviderResponse doInBackground(Void... params) {
            // Runs on the background thread and uses the store set in onResume.
            AppointmentProviderResponse response = WebServices.getAppointmentProvider(getStoreDetails().getId());

            // Cars are fetched only where they are used: an external provider never reaches car
            // selection, and a signed-out user has no account cars.
            if (response.isSuccessful() && response.getAppointmentProvider() != null
                    && !response.getAppointmentProvider().isExternal() && APP.isLoggedIn()) {
                AccountCarsResponse carsResponse = WebServices.getAccountCars();
                if (carsResponse.isSuccessful() && carsResponse.getVehicleList() != null) {
                    mAccountCars.addAll(carsResponse.getVehicleList());
                }
            }

            return response;
        }

        @Override
        protected void onPostExecute(AppointmentProviderResponse response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            AppointmentProvider provider = response.getAppointmentProvider();
            // A failed reply, or one without a provider, shows the response's error message and
            // stays on this screen.
            if (!response.isSuccessful() || provider == null) {
                showToast(response.getErrorMessage());
            } else if (provider.isExternal()) {
                IntentHelper.launchUrlIntent(getActivity(), provider.getExternalProviderUrl());
            } else {
                // A fresh appointment and a false test-drive flag are set before car selection, so
                // nothing from an earlier appointment or test drive carries over.
                setTestDrive(false);
                setAppointment(new Appointment());
                setAppointmentProvider(provider);

                Intent intent = new Intent(getActivity(), AppointmentSelectCarActivity.class);
                intent.putParcelableArrayListExtra("accountCars", mAccountCars);
                startActivity(addAppointmentIntentExtras(intent));
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Appointment - Location";
    }
}
