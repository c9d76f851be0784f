/*
 * Loads the preferred store's offers when the view is created, showing a progress bar, then either
 * a message or a pager of categories. After a successful load it opens any offer named by a push
 * extra on the host activity's intent. showOfferDetails sends an external-URL offer to its link
 * and any other offer to SpecialOfferDetailsActivity.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.MessageCategory;
import com.elmeza.driverconnect.domainobjects.legacy.OfferType;
import com.elmeza.driverconnect.domainobjects.legacy.SpecialOffer;
import com.elmeza.driverconnect.domainobjects.legacy.SubModule;
import com.elmeza.driverconnect.network.SpecialOffersResponse;
import com.elmeza.driverconnect.network.WebServices;
import com.elmeza.driverconnect.services.BaseAsyncTask;
import com.elmeza.driverconnect.ui.activity.SpecialOfferDetailsActivity;
import com.elmeza.driverconnect.utils.IntentHelper;

import java.util.List;

/**
 * The preferred store's special offers: one page per category, each a
 * {@link SpecialOfferListFragment} of the category's groups.
 */
public class SpecialOffersFragment extends BaseFragment {

    private ViewPager mViewPager;
    private ProgressBar mProgressBar;
    private TextView mEmptyText;

    /**
     * Set only after a successful, non-empty load, just before the adapter is created; the adapter
     * reads it by position.
     */
    private List<MessageCategory> mCategories;

    public static SpecialOffersFragment newInstance() {
        return new SpecialOffersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.special_offers_fragment, container, false);

        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        mEmptyText = (TextView) view.findViewById(R.id.empty_text);

        // Started here, so each time the view is created the offers are fetched again.
        new LoadOffersTask().execute(true);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setActionBarTitle(APP.getModuleTitle(SubModule.SPECIAL_OFFERS));
    }

    /**
     * An EXTERNAL_URL offer skips the details screen; any other offer is passed whole in the
     * "specialOffer" extra.
     */
    public void showOfferDetails(SpecialOffer offer) {
        if (offer.getOfferType() == OfferType.EXTERNAL_URL) {
            IntentHelper.launchUrlIntent(getActivity(), offer.getClickThruUrl());
        } else {
            Intent intent = new Intent(getActivity(), SpecialOfferDetailsActivity.class);
            intent.putExtra("specialOffer", offer);
            startActivity(intent);
        }
    }

    /** Opens the offer that a push named in the "itemIdentifier" extra, if it is listed. */
    private void showPushedOffer(List<SpecialOffer> offers) {
        Intent intent = getActivity().getIntent();
        if (intent.hasExtra("itemIdentifier")) {
            int id = intent.getIntExtra("itemIdentifier", -1);
            // Removing the extra stops a later load on the same intent from opening the offer
            // again.
            intent.removeExtra("itemIdentifier");
            // Every listed offer with a matching id is opened; with no match nothing happens.
            for (SpecialOffer offer : offers) {
                if (offer.getId() == id) {
                    showOfferDetails(offer);
                }
            }
        }
    }

    private void showEmptyText(String text) {
        mEmptyText.setText(text);
        mEmptyText.setVisibility(View.VISIBLE);
    }

    private class LoadOffersTask extends BaseAsyncTask<Void, Void, SpecialOffersResponse> {

        @Override
        protected void onPreExecute() {
            // Clears any earlier message while the request runs.
            mProgressBar.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        }

        @Override
        protected SpecialOffersResponse doInBackground(Void... params) {
            return WebServices.getSpecialOffers(APP.getPreferredStoreId());
        }

        @Override
        protected void onPostExecute(SpecialOffersResponse response) {
            // Skips all work once the fragment is no longer attached to an activity.
            if (getActivity() == null) {
                return;
            }
            mProgressBar.setVisibility(View.GONE);

            // A failure shows the server's message, a null or empty list shows the generic empty
            // text, and only a non-empty list builds the pager.
            if (!response.isSuccessful()) {
                showEmptyText(response.getErrorMessage());
            } else if (response.getAllOffers() == null || response.getAllOffers().isEmpty()) {
                showEmptyText(getString(R.string.special_offers_empty_text));
            } else {
                mCategories = response.getCategories();
                mViewPager.setAdapter(new CategoryPagerAdapter());
                // The pushed id is matched against all offers, not just one category.
                showPushedOffer(response.getAllOffers());
            }
        }
    }

    /**
     * Pages live in the child fragment manager, so they belong to this fragment; the state adapter
     * can drop pages that are off screen and keep only their saved state.
     */
    private class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        CategoryPagerAdapter() {
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // A new list fragment is built on each call, holding that category's groups; position
            // 0 gives the first category.
            return SpecialOfferListFragment.newInstance(mCategories.get(position).getGroups());
        }

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mCategories.get(position).getName();
        }
    }

    @Override
    public String getScreenName() {
        return "Special Offers";
    }
}
