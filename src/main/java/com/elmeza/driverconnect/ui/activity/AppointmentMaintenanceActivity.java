/*
 * Shows the appointment maintenance options fragment under its title with an up button.
 * setContentView must come first because the base class installs the action bar there.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.AppointmentMaintenanceFragment;

public class AppointmentMaintenanceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.appointment_maintenance_options_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentFragment(AppointmentMaintenanceFragment.newInstance());
    }

}
