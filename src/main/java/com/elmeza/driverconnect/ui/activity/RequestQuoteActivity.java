/*
 * Opens the quote request form for one showroom car. The ShowroomCar read from the "car"
 * parcelable extra is handed to a new RequestQuoteFragment placed in the content frame, under a
 * titled action bar with up enabled.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.fragment.RequestQuoteFragment;

public class RequestQuoteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        this.setActionBarTitle(this.getString(R.string.request_quote_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ShowroomCar car = this.getIntent().getParcelableExtra("car");

        setContentFragment(RequestQuoteFragment.newInstance(car));
    }
}
