/*
 * Shows the details and services of one prepaid maintenance plan. A loader with id 102 fetches the
 * plan for the servicePlanId and carId extras, and the progress bar replaces the content while it
 * runs. When it finishes, the plan details are added as rows and the available and redeemed
 * service lists feed a two-page ViewPager. Two tab views mirror the pager: clicking a tab moves
 * the pager, and swiping updates which tab is selected. The activity reports its screen name
 * through AnalyticsTracking.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elmeza.driverconnect.AnalyticsTracking;
import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanDetail;
import com.elmeza.driverconnect.domainobjects.legacy.ServicePlanItem;
import com.elmeza.driverconnect.network.ServicePlanDetailsRequest;
import com.elmeza.driverconnect.network.ServicePlanDetailsResponse;
import com.elmeza.driverconnect.services.ServicePlanDetailsLoader;
import com.elmeza.driverconnect.ui.fragment.PrepaidMaintenanceServicesFragment;
import com.elmeza.driverconnect.utils.AnimationHelper;
import com.elmeza.driverconnect.utils.MiscUtils;

import java.util.List;

public class PrepaidMaintenanceActivity extends BaseActivity implements AnalyticsTracking {

    /**
     * Page positions shared by the tab clicks, the page listener and PagerAdapter.
     */
    private static final int AVAILABLE_SERVICES_TAB_INDEX = 0;
    private static final int REDEEMED_SERVICES_TAB_INDEX = 1;

    private View mAvailableServicesTab;
    private View mRedeemedServicesTab;
    private ProgressBar mProgressBar;
    private View mContentContainer;
    private ViewPager mViewPager;

    /**
     * Null until the loader delivers, so pages built before then receive null lists.
     */
    private List<ServicePlanItem> mAvailableServices;
    private List<ServicePlanItem> mRedeemedServices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid_maintenance_activity);
        setActionBarTitle(getString(R.string.prepaid_maint_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mContentContainer = findViewById(R.id.content_container);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PagerAdapter());

        initViewPager();

        initLoader();
    }

    private void initViewPager() {
        initTabs();
        PagerAdapter pagerAdapter = new PagerAdapter();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setPageMargin(10);
        mViewPager.setPageMarginDrawable(R.color.gray_divider);
        // Keeps tab selection in step with the page, including after swipes; only the two known
        // positions change the tabs.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case AVAILABLE_SERVICES_TAB_INDEX:
                        mAvailableServicesTab.setSelected(true);
                        mRedeemedServicesTab.setSelected(false);
                        break;
                    case REDEEMED_SERVICES_TAB_INDEX:
                        mAvailableServicesTab.setSelected(false);
                        mRedeemedServicesTab.setSelected(true);
                        break;
                }
            }
        });
    }

    private void initTabs() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View clickedTab) {
                // Tabs are told apart by identity, comparing with the views stored just below.
                if (clickedTab == mAvailableServicesTab) {
                    mViewPager.setCurrentItem(AVAILABLE_SERVICES_TAB_INDEX, true);
                } else if (clickedTab == mRedeemedServicesTab) {
                    mViewPager.setCurrentItem(REDEEMED_SERVICES_TAB_INDEX, true);
                }
            }
        };

        mAvailableServicesTab = findViewById(R.id.tab_available_services);
        mRedeemedServicesTab = findViewById(R.id.tab_redeemed_services);
        mAvailableServicesTab.setOnClickListener(clickListener);
        mRedeemedServicesTab.setOnClickListener(clickListener);
        // The available tab starts selected, matching the pager's first page.
        mAvailableServicesTab.setSelected(true);
    }

    private void initLoader() {
        // initLoader reuses an existing loader with this id and calls onCreateLoader only when
        // none exists; if the loader is already started, the progress bar is made visible.
        getSupportLoaderManager().initLoader(102,
                null, mLoaderCallbacks);
        if (getSupportLoaderManager().getLoader(102).isStarted()) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void showProgressBar() {
        mContentContainer.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        // When MiscUtils.isEmpty holds for both lists, the pager, tab bar and divider are hidden
        // and only the plan details remain. Either way the content then crossfades in over the
        // progress bar.
        if (MiscUtils.isEmpty(mAvailableServices) && MiscUtils.isEmpty(mRedeemedServices)) {
            mViewPager.setVisibility(View.GONE);
            findViewById(R.id.tab_bar).setVisibility(View.GONE);
            findViewById(R.id.below_tabs_divider).setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            findViewById(R.id.tab_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.below_tabs_divider).setVisibility(View.VISIBLE);
        }
        AnimationHelper.crossfade(mContentContainer, mProgressBar, 425);
    }

    /**
     * Each detail becomes a name/value row followed by a gray divider, appended to what the
     * container already holds. The row is inflated with attachToRoot false and added explicitly,
     * while the divider's inflate call passes the container as root and so attaches it itself.
     */
    private void createPlanDetailsList(List<ServicePlanDetail> details) {
        LinearLayout detailsContainer = (LinearLayout) findViewById(R.id.details_container);
        for (ServicePlanDetail item : details) {
            View view = getLayoutInflater().inflate(R.layout.prepaid_maint_detail_item,
                    detailsContainer, false);
            ((TextView) view.findViewById(R.id.name)).setText(item.getKey());
            ((TextView) view.findViewById(R.id.value)).setText(item.getValue());
            detailsContainer.addView(view);
            getLayoutInflater().inflate(R.layout.horizontal_gray_divider, detailsContainer);
        }
    }

    @Override
    public String getScreenName() {
        // Fixed screen name reported for analytics.
        return "Prepaid Maintenance";
    }

    private class PagerAdapter extends FragmentPagerAdapter {
        public PagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            final Fragment fragment;
            switch (position) {
                case REDEEMED_SERVICES_TAB_INDEX:
                    fragment = PrepaidMaintenanceServicesFragment.newInstance(mRedeemedServices);
                    break;
                default:
                    fragment = PrepaidMaintenanceServicesFragment.newInstance(mAvailableServices);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    private LoaderManager.LoaderCallbacks<ServicePlanDetailsResponse> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<ServicePlanDetailsResponse>() {
                @Override
                public Loader<ServicePlanDetailsResponse> onCreateLoader(int id, Bundle args) {
                    // The content is hidden behind the progress bar as soon as a new loader is
                    // created. A missing servicePlanId becomes 0 and a missing carId becomes null
                    // in the request.
                    showProgressBar();
                    int planId = getIntent().getIntExtra("servicePlanId", 0);
                    String accountVehicleId = getIntent().getStringExtra("carId");
                    return new ServicePlanDetailsLoader(PrepaidMaintenanceActivity.this,
                            new ServicePlanDetailsRequest(accountVehicleId, planId));
                }

                @Override
                public void onLoadFinished(Loader<ServicePlanDetailsResponse> loader,
                        ServicePlanDetailsResponse response) {
                    // The detail rows are built before the lists are stored, then the adapter is
                    // notified and the content revealed.
                    createPlanDetailsList(response.getDetails());
                    mAvailableServices = response.getAvailableServices();
                    mRedeemedServices = response.getRedeemedServices();
                    mViewPager.getAdapter().notifyDataSetChanged();
                    showContent();
                }

                @Override
                public void onLoaderReset(Loader<ServicePlanDetailsResponse> loader) {
                    // A reset loader leaves no data to show, so the progress bar covers the
                    // content again.
                    showProgressBar();
                }
            };
}
