/*
 * Shows the car prepop results fragment for the registration data passed in the intent, under the
 * car registration title with an up button. It also acts as the vehicle prepop host, finishing the
 * activity when the prepop is canceled.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.CarRegistrationData;
import com.elmeza.driverconnect.ui.fragment.AdditionalUserInfoFragment;
import com.elmeza.driverconnect.ui.fragment.CarPrepopResultsFragment;

public class CarPrepopResultsActivity extends BaseActivity implements AdditionalUserInfoFragment.VehiclePrepopHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.car_registration_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // If the carRegistrationData extra is missing, this is null, and it is passed to the
        // fragment unchanged.
        CarRegistrationData carRegistrationData = getIntent().getParcelableExtra("carRegistrationData");
        setContentFragment(CarPrepopResultsFragment.newInstance(carRegistrationData));
    }

    @Override
    public void onVehiclePrepopCanceled() {
        // Finish the activity
        finish();
    }

}
