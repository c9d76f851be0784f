/*
 * Shows the appointment select-vehicle fragment under its title with an up button.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Car;
import com.elmeza.driverconnect.ui.fragment.AppointmentSelectCarFragment;

import java.util.ArrayList;

public class AppointmentSelectCarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.appointment_select_vehicle_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The cars are read from the intent's accountCars extra and handed to the fragment. If the
        // extra is missing, the fragment receives null.
        ArrayList<Car> cars = getIntent().getParcelableArrayListExtra("accountCars");
        setContentFragment(AppointmentSelectCarFragment.newInstance(cars));
    }

}
