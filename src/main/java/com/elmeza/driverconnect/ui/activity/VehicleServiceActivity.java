/*
 * Shows the service history for one vehicle. The activity sets the action bar title and up
 * navigation, then fills the content frame with a fragment built from the vehicle passed as the
 * "car" extra.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.ui.fragment.VehicleServiceFragment;

public class VehicleServiceActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setActionBarTitle(getString(R.string.service_history_title));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		UserVehicle car = getIntent().getParcelableExtra("car");
		setContentFragment(VehicleServiceFragment.newInstance(car));
	}
}
