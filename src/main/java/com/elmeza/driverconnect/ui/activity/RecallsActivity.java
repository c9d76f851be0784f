/*
 * Hosts a RecallsFragment for the "carId" and "recallList" intent extras, shown in the content
 * frame under the recalls title. It also handles the up button itself by running the framework's
 * back handling.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.Recall;
import com.elmeza.driverconnect.ui.fragment.RecallsFragment;

import java.util.ArrayList;

public class RecallsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_frame);
        this.setActionBarTitle(this.getString(R.string.recalls_title));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String carId = this.getIntent().getStringExtra("carId");
        ArrayList<Recall> recallList = this.getIntent().getParcelableArrayListExtra("recallList");

        this.setContentFragment(RecallsFragment.newInstance(carId, recallList));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;

        switch (item.getItemId()) {
            // Up calls the framework back handling directly and then returns false. The selection
            // is reported as not consumed even though navigation has already happened. Every other
            // item falls through to the base class.
            case android.R.id.home:
                super.onBackPressed();
                result = false;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
