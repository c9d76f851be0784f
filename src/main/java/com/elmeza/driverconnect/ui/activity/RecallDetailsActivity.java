/*
 * Hosts a RecallsFragment built from the "carId" string and the "recallList" parcelable list
 * carried by the launching intent. The action bar shows the recalls title and an up button.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.ui.fragment.RecallsFragment;

import java.util.ArrayList;

public class RecallDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_frame);
        this.setActionBarTitle(this.getString(R.string.recalls_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras go straight to the fragment without checks, so a missing extra reaches
        // newInstance as null.
        String carId = this.getIntent().getStringExtra("carId");
        ArrayList<Recall> recallList = this.getIntent().getParcelableArrayListExtra("recallList");

        this.setContentFragment(RecallsFragment.newInstance(carId, recallList));
    }

}
