/*
 * Fills a read-only summary from the appointment state built up in the earlier steps and books the
 * appointment when Submit is pressed. Empty contact parts and notes are dropped before the lines
 * are joined, and for a test drive the services block is hidden. Booking runs on a background task
 * that sends the appointment, the store id and the test-drive flag. Success shows a confirmation
 * that can only be closed with OK, which returns to the main screen of the module the flow started
 * from; failure shows the error as a toast.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.KeyValuePair;
import com.elmeza.driverconnect.domainobjects.legacy.Appointment;
import com.elmeza.driverconnect.domainobjects.legacy.PersonContactInfo;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.AppointmentResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.utils.ActivityHelper;
import com.elmeza.driverconnect.views.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of an appointment: everything chosen in the previous steps, and the booking.
 */
public class AppointmentSummaryFragment extends AppointmentFragment {

    public static AppointmentSummaryFragment newInstance() {
        return new AppointmentSummaryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_summary_fragment, container, false);
        // The earlier steps must have set a car and contact info on this appointment, since both
        // are read directly below.
        Appointment appointment = getAppointment();
        PersonContactInfo contactInfo = appointment.getContactInfo();

        ((TextView) view.findViewById(R.id.store_name)).setText(getStoreDetails().getName());
        ((TextView) view.findViewById(R.id.car_name)).setText(appointment.getCar().getName());
        ((TextView) view.findViewById(R.id.contact_info)).setText(TextUtils.join("\n", nonEmpty(
                contactInfo.getFirstName() + " " + contactInfo.getLastName(),
                contactInfo.getPhoneNumber(), contactInfo.getEmail())));
        ((TextView) view.findViewById(R.id.date_time)).setText(
                getString(R.string.appointment_summary_date_time, appointment.getDate(), appointment.getTime()));

        // Test-drive bookings have no services or notes to show.
        if (isTestDrive()) {
            view.findViewById(R.id.services_container).setVisibility(View.GONE);
        } else {
            // Each repair service adds its value and the customer service value goes last, so
            // repair services "Oil change" and "Tire rotation" with customer service "Waiting"
            // give three lines in that order.
            List<String> services = new ArrayList<>();
            for (KeyValuePair service : appointment.getRepairServices()) {
                services.add(service.getValue());
            }
            services.add(appointment.getCustomerService().getValue());
            ((TextView) view.findViewById(R.id.services)).setText(TextUtils.join("\n", services));
            ((TextView) view.findViewById(R.id.notes)).setText(TextUtils.join("\n", nonEmpty(
                    appointment.getMaintenanceNotes(), appointment.getServiceNotes())));
        }

        Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateAppointmentTask().execute(true);
            }
        });

        return view;
    }

    /**
     * Keeps the given strings in order and drops null and empty ones: nonEmpty("a", null, "", "b")
     * returns [a, b], which joins to two lines.
     */
    private static List<String> nonEmpty(String... values) {
        List<String> result = new ArrayList<>();
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                result.add(value);
            }
        }
        return result;
    }

    private void showConfirmation() {
        // The dialog is not cancelable, so OK is the only way out, and OK leaves the appointment
        // steps.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.appointment_summary_confirmed_title)
                .setMessage(getString(R.string.appointment_summary_confirmed,
                        getAppointment().getDate(), getAppointment().getTime()))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Back to where the appointment was started, closing its steps
                        ActivityHelper.startMainActivity(getActivity(), isTestDrive() ? SubModule.SHOWROOM : SubModule.APPOINTMENT);
                    }
                })
                .show();
    }

    private class CreateAppointmentTask extends BaseAsyncTask<Void, Void, AppointmentResponse> {

        @Override
        protected void onPreExecute() {
            ProgressDialog.show(getActivity(), R.string.appointment_summary_booking);
        }

        @Override
        protected AppointmentResponse doInBackground(Void... params) {
            // Sends the store id from the store details kept for the whole flow, together with the
            // test-drive flag.
            return WebServices.createAppointment(getAppointment(), getStoreDetails().getId(), isTestDrive());
        }

        @Override
        protected void onPostExecute(AppointmentResponse response) {
            if (getActivity() == null) {
                return;
            }
            ProgressDialog.dismiss(getActivity());

            if (response.isSuccessful()) {
                showConfirmation();
            } else {
                showToast(response.getErrorMessage());
            }
        }
    }

    @Override
    public String getScreenName() {
        return "Appointment - Summary";
    }
}
