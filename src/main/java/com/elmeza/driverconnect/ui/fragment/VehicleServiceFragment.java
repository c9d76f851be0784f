/*
 * Shows one vehicle's service records in a list and routes taps to detail screens. The vehicle
 * comes in through the fragment arguments set by newInstance and is read in onCreate, so mCar is
 * set before the view, the add button or the loader use it. Once the view exists, LoadServicesTask
 * fetches the records off the main thread and hands them to a VehicleServiceAdapter. Every screen
 * opened from here uses the same request code, so returning from any of them runs the loader again
 * and the list picks up records added or changed there.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.network.JsonListResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.InvoiceActivity;
import com.elmeza.driverconnect.ui.activity.VehicleServiceDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Service history of a vehicle. A dealer service with payment info opens its invoice, any other
 * opens the service record; the add button creates a new service record.
 */
public class VehicleServiceFragment extends ListFragment {

    private static final String CAR_KEY = "car";
    /**
     * Shared by the add button and by item taps, so onActivityResult cannot tell which screen
     * returned and reloads in both cases.
     */
    private static final int REQUEST_CODE_SERVICE_DETAILS = 106;

    private UserVehicle mCar;

    /**
     * Use this instead of the constructor: the vehicle travels as a Parcelable argument, which the
     * framework keeps when it recreates the fragment, and onCreate reads it from there.
     */
    public static VehicleServiceFragment newInstance(UserVehicle car) {
        VehicleServiceFragment fragment = new VehicleServiceFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAR_KEY, car);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCar = getArguments().getParcelable(CAR_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vehicle_service_fragment, container, false);
        view.findViewById(R.id.btn_add_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VehicleServiceDetailsActivity.class);
                intent.putExtra("vehicle", mCar);
                // Opens the details screen with the vehicle but no service record, in create mode.
                intent.putExtra("createMode", true);
                startActivityForResult(intent, REQUEST_CODE_SERVICE_DETAILS);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before the first load, so an empty result already has its message.
        setEmptyText(getString(R.string.service_history_empty));
        new LoadServicesTask().execute(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so cancelling the opened screen also reloads the list.
        if (requestCode == REQUEST_CODE_SERVICE_DETAILS) {
            new LoadServicesTask().execute(true);
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View v, int position, long id) {
        VehicleService service = (VehicleService) parent.getItemAtPosition(position);
        Intent intent;

        // Both screens receive the same two extras; the only difference is the target screen,
        // chosen by whether payment info is present.
        if (service.getPaymentInfo() != null) {
            intent = new Intent(getActivity(), InvoiceActivity.class);
        } else {
            intent = new Intent(getActivity(), VehicleServiceDetailsActivity.class);
        }
        intent.putExtra("vehicle", mCar);
        intent.putExtra("vehicleService", service);
        startActivityForResult(intent, REQUEST_CODE_SERVICE_DETAILS);
    }

    @Override
    public String getScreenName() {
        return "My Cars - Service History";
    }

    private class LoadServicesTask extends BaseAsyncTask<Void, Void, JsonListResponse<VehicleService>> {

        @Override
        protected void onPreExecute() {
            showProgressBar();
        }

        @Override
        protected JsonListResponse<VehicleService> doInBackground(Void... params) {
            return WebServices.getVehicleServices(mCar);
        }

        @Override
        protected void onPostExecute(JsonListResponse<VehicleService> response) {
            // The fragment's view can be gone by the time the request returns, for instance after
            // the user left the screen, and the list must not be updated then.
            if (getView() == null) {
                return;
            }

            // A successful response with a null list is treated as a failure and shows the
            // response's error message; an empty list still sets an empty adapter and shows the
            // service-history text from onViewCreated.
            if (response.isSuccessful() && response.getList() != null) {
                setListAdapter(new VehicleServiceAdapter(getActivity(), response.getList()));
                if (response.getList().isEmpty()) {
                    showEmptyText();
                } else {
                    showList();
                }
            } else {
                showEmptyText(response.getErrorMessage());
            }
        }
    }

    private static class VehicleServiceAdapter extends ArrayAdapter<VehicleService> {

        public VehicleServiceAdapter(Context context, List<VehicleService> services) {
            // The records are copied into a new list, so changes made through the adapter never
            // reach the response's list.
            super(context, R.layout.common_key_value_list_item, new ArrayList<>(services));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when there is no recycled row to reuse; each row then shows
            // the record's description as the name and its date as the value.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.common_key_value_list_item, parent, false);
            }
            VehicleService service = getItem(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(service.getTransactionDescription());
            ((TextView) convertView.findViewById(R.id.value)).setText(service.getTransactionDate());
            return convertView;
        }
    }
}
