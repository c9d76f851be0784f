/*
 * Adds a service-history entry for one vehicle, reusing the inherited service details form.
 * newInstance puts the vehicle into the fragment arguments, and a save click starts the background
 * task only when the form validates. The task shows a progress dialog and sends the vehicle with
 * the form-built service to the web service off the main thread. It then dismisses the dialog and
 * either finishes the activity on success or toasts the server's error message.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.network.BaseResponse;
import com.elmeza.driverconnect.network.VehicleServiceRequest;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;

public class AddVehicleServiceFragment extends VehicleServiceDetailsFragment implements View.OnClickListener {

    public static AddVehicleServiceFragment newInstance(UserVehicle vehicle) {
        AddVehicleServiceFragment fragment = new AddVehicleServiceFragment();

        Bundle arguments = new Bundle();
        arguments.putParcelable(VEHICLE_KEY, vehicle);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void onSaveClick() {
        if (validateForm()) {
            new CreateVehicleServiceTask().execute();
        }
    }

    @Override
    public String getScreenName() {
        return "My Cars - Add Service History";
    }

    private class CreateVehicleServiceTask extends BaseAsyncTask<Void, Void, BaseResponse> {

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = ProgressDialog.show(getActivity(), null,
                    getString(R.string.service_history_creating));
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            VehicleServiceRequest request = new VehicleServiceRequest();
            // The vehicle comes from the arguments written by newInstance.
            UserVehicle vehicle = getArguments().getParcelable(VEHICLE_KEY);
            request.setVehicle(vehicle);
            VehicleService vehicleService = buildVehicleService();
            // Entries created on this screen are always flagged as customer provided.
            vehicleService.setCustomerProvided(true);
            request.setVehicleService(vehicleService);
            return WebServices.createVehicleService(request);
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            // All UI work is skipped once the fragment is detached, since getActivity is then null
            // and finishing or toasting would fail.
            if (getActivity() != null) {
                mProgressDialog.dismiss();

                if (response.isSuccessful()) {
                    showToast(R.string.service_history_created);
                    getActivity().finish();
                } else {
                    showToast(response.getErrorMessage());
                }
            }
        }
    }

}
