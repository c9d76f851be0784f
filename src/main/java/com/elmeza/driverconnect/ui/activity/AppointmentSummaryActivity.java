/*
 * Shows the appointment summary fragment under its title with an up button. setContentView must
 * run first because the base class sets up the action bar inside it.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.AppointmentSummaryFragment;

public class AppointmentSummaryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.appointment_summary_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentFragment(AppointmentSummaryFragment.newInstance());
    }

}
