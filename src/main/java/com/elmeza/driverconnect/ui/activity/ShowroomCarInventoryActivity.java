/*
 * Lists showroom inventory either for one showroom car or for a special offer, whichever the
 * launching intent carries. The matching ShowroomCarInventoryFragment factory builds the content.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ShowroomCar;
import com.elmeza.driverconnect.ui.fragment.ShowroomCarInventoryFragment;

public class ShowroomCarInventoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        this.setActionBarTitle(this.getString(R.string.showroom_inventory_list_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // "car" wins when both extras are present. With neither extra, no fragment is set and the
        // content frame stays empty. Each branch calls a different newInstance overload, one
        // taking the ShowroomCar and one the offer id string.
        if (this.getIntent().hasExtra("car")) {
            ShowroomCar car = this.getIntent().getParcelableExtra("car");
            setContentFragment(ShowroomCarInventoryFragment.newInstance(car));
        } else if (this.getIntent().hasExtra("specialOfferId")) {
            String specialOfferId = this.getIntent().getStringExtra("specialOfferId");
            setContentFragment(ShowroomCarInventoryFragment.newInstance(specialOfferId));
        }
    }
}
