/*
 * Shows the appointment date and time fragment under its title with an up button. setContentView
 * runs first because the base class sets up the action bar inside it.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.AppointmentDatesFragment;

public class AppointmentDatesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.appointment_date_time_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentFragment(AppointmentDatesFragment.newInstance());
    }

}
