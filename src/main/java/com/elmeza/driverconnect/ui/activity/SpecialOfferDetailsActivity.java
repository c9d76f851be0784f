/*
 * Shows one special offer. The SpecialOffer parcelable from the "specialOffer" extra is handed to
 * a SpecialOfferDetailsFragment that is declared in the activity's layout rather than added by a
 * transaction.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.ui.fragment.SpecialOfferDetailsFragment;

public class SpecialOfferDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_offer_details_activity);
        setActionBarTitle(getString(R.string.offer_title));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SpecialOffer specialOffer = getIntent().getParcelableExtra("specialOffer");
        // The fragment must already exist once setContentView returns, because the cast result is
        // used directly. show receives whatever the extra held.
        SpecialOfferDetailsFragment offerDetailsFragment = (SpecialOfferDetailsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.special_offer_details_fragment);

        offerDetailsFragment.show(specialOffer);
    }

}
