/*
 * Shows either a form for adding a service entry or the details of an existing entry, for the
 * vehicle passed in the intent. When the createMode flag is set it wins; otherwise the
 * "vehicleService" extra selects the details fragment.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.UserVehicle;
import com.elmeza.driverconnect.domainobjects.VehicleService;
import com.elmeza.driverconnect.ui.fragment.AddVehicleServiceFragment;
import com.elmeza.driverconnect.ui.fragment.VehicleServiceDetailsFragment;

public class VehicleServiceDetailsActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		setActionBarTitle(getString(R.string.service_history_details_title));

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		UserVehicle vehicle = getIntent().getParcelableExtra("vehicle");
		// If neither createMode nor a vehicleService extra is present, no fragment is placed in
		// the content frame.
		if (getIntent().getBooleanExtra("createMode", false))
		{
			setContentFragment(AddVehicleServiceFragment.newInstance(vehicle));
		}
		else if (getIntent().hasExtra("vehicleService"))
		{
			VehicleService serviceEntry = getIntent().getParcelableExtra("vehicleService");
			setContentFragment(VehicleServiceDetailsFragment.newInstance(vehicle, serviceEntry));
		}
	}
}
