/*
 * Shows the details of one store. The activity sets a titled action bar with up navigation, then
 * fills the shared content frame with a fragment built from the store passed as the "store" extra
 * of the launching intent.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.Store;
import com.elmeza.driverconnect.ui.fragment.StoreDetailsFragment;

public class StoreDetailsActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);

		setActionBarTitle(getString(R.string.store_details_title));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		Store store = getIntent().getParcelableExtra("store");
		setContentFragment(StoreDetailsFragment.newInstance(store));
	}
}
