/*
 * Shows one parts and service message. The action bar title is the module title APP reports for
 * SubModule.PARTS_SERVICE, and the PartsServiceMessage from the "message" extra is passed to the
 * fragment declared in the layout.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.PartsServiceMessage;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.ui.fragment.PartsServiceDetailsFragment;

public class PartsServiceDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parts_service_details_activity);
        setActionBarTitle(APP.getModuleTitle(SubModule.PARTS_SERVICE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        PartsServiceMessage message = getIntent().getParcelableExtra("message");
        // Looked up rather than created, since setContentView already inflated it.
        PartsServiceDetailsFragment fragment = (PartsServiceDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.parts_service_details_fragment);
        fragment.show(message);
    }
}
