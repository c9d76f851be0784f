/*
 * Shows details for a showroom car, picked either from a ShowroomCar parcelable or from a special
 * offer id in the intent. The matching ShowroomDetailsFragment factory builds the content.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.fragment.ShowroomDetailsFragment;

public class ShowroomDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_frame);
        this.setActionBarTitle(this.getString(R.string.showroom_details_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // "car" takes precedence over "specialOfferId" when both are present. With neither extra,
        // onCreate sets no fragment and the frame stays empty. The two newInstance overloads take
        // the car object and the offer id string respectively.
        if (this.getIntent().hasExtra("car")) {
            ShowroomCar car = this.getIntent().getParcelableExtra("car");
            this.setContentFragment(ShowroomDetailsFragment.newInstance(car));
        } else if (this.getIntent().hasExtra("specialOfferId")) {
            String specialOfferId = this.getIntent().getStringExtra("specialOfferId");
            this.setContentFragment(ShowroomDetailsFragment.newInstance(specialOfferId));
        }
    }

}
