/*
 * Validates a year, make and model picker plus a required mileage field, and on Continue stores a
 * new car built from them on the shared appointment before opening the contact info step. The
 * picker's items join the same form as the mileage field, so a single validateAll() call checks
 * all of them.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.ui.activity.AppointmentContactInfoActivity;
import com.elmeza.driverconnect.ui.form.Form;
import com.elmeza.driverconnect.ui.form.NotEmptyValidator;
import com.elmeza.driverconnect.ui.form.YearMakeModelFormView;
import com.selbetia.toolkit.ui.form.iM3FormEditText;

/**
 * A car that is not in the account, for the appointment: year, make, model and mileage. It goes
 * on to the contact info step as a car picked in the select-car step does.
 */
public class AppointmentAddCarFragment extends AppointmentFragment implements View.OnClickListener {

    private Form mForm = new Form();
    private YearMakeModelFormView mYearMakeModelForm;
    private iM3FormEditText mMileageField;

    public static AppointmentAddCarFragment newInstance() {
        return new AppointmentAddCarFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.appointment_add_car_fragment, container, false);

        mYearMakeModelForm = new YearMakeModelFormView(getActivity());
        ((LinearLayout) view.findViewById(R.id.content_container)).addView(mYearMakeModelForm, 0);
        mForm.addItems(mYearMakeModelForm.getItems());

        mMileageField = (iM3FormEditText) view.findViewById(R.id.mileage_field);
        mForm.addItem(mMileageField, new NotEmptyValidator(getString(R.string.appointment_mileage_required)));

        view.findViewById(R.id.btn_continue).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // No car is built and no step is opened unless the picker and the mileage field all pass.
        if (mForm.validateAll()) {
            hideSoftKeyboard(v);

            Car car = new Car();
            car.setYear(mYearMakeModelForm.getSelectedYear());
            car.setMake(mYearMakeModelForm.getSelectedMake());
            car.setModel(mYearMakeModelForm.getSelectedModel());
            car.setMileage(mMileageField.getValue());
            // Replaces any car already set on the appointment with this one before the intent is
            // built.
            getAppointment().setCar(car);

            Intent intent = new Intent(getActivity(), AppointmentContactInfoActivity.class);
            startActivity(addAppointmentIntentExtras(intent));
        }
    }

    @Override
    public String getScreenName() {
        return "Appointment - New Vehicle";
    }
}
