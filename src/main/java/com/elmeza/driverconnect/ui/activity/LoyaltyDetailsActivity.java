/*
 * Hosts LoyaltyDetailsFragment in a plain content frame under the loyalty title with up
 * navigation. It passes the fragment the "customerId" intent extra, or -1 when that extra is
 * absent.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.LoyaltyDetailsFragment;

public class LoyaltyDetailsActivity extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.content_frame);
        setActionBarTitle(getString(R.string.my_account_tab_loyalty));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentFragment(LoyaltyDetailsFragment.newInstance(getIntent().getIntExtra("customerId", -1)));
    }
}
