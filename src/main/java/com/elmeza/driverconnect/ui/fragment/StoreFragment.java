/*
 * Base for store screens that show a logo above contact-info and directions content, with
 * subclasses supplying the layout and both child fragments. In two-pane mode, onCreateView places
 * the two fragments side by side in their own containers through one child transaction. Otherwise,
 * it wires two clickable tab views to a two-page ViewPager. Tab clicks move the pager, and the
 * page-change listener marks exactly one tab as selected, so the tab state follows the pager
 * position.
 */
package com.elmeza.driverconnect.ui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elmeza.driverconnect.R;

/**
 * Fragment containing logo for a store and a tabbed layout consisting of one tab for store contact
 * info via {@link StoreContactInfoFragment} and one tab for store directions via
 * {@link StoreDirectionsFragment}.
 */
public abstract class StoreFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Page indices shared by the tab click handler, the page-change listener and the adapter;
     * contact info is page 0 and directions is page 1.
     */
    private static final int CONTACT_INFO_TAB_INDEX = 0;
    private static final int DIRECTIONS_TAB_INDEX = 1;

    private ViewPager mViewPager;
    private ImageView mStoreLogo;
    /**
     * Set only in single-pane mode; in two-pane mode these stay null, so onClick matches neither
     * and no page-change listener is attached.
     */
    private FrameLayout mTabContactInfo;
    private FrameLayout mTabDirections;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResourceId(), cont, false);

        mStoreLogo = (ImageView) view.findViewById(R.id.store_logo);

        if (getBaseActivity().hasTwoPanes()) {
            // Load contact info and directions fragments into separate view containers
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.contact_info_container, getContactInfoTabFragment());
            ft.replace(R.id.directions_container, getDirectionsTabFragment());
            ft.commit();
        } else {
            mTabContactInfo = (FrameLayout) view.findViewById(R.id.tab_contact_info);
            mTabDirections = (FrameLayout) view.findViewById(R.id.tab_directions);
            mTabContactInfo.setOnClickListener(this);
            mTabDirections.setOnClickListener(this);
            initViewPager(view);
        }

        return view;
    }

    @Override
    public void onClick(View view) {
        // Handle tab click events
        if (view == mTabContactInfo) {
            mViewPager.setCurrentItem(CONTACT_INFO_TAB_INDEX, true);
        } else if (view == mTabDirections) {
            mViewPager.setCurrentItem(DIRECTIONS_TAB_INDEX, true);
        }
    }

    /*
     * Protected methods
     */

    protected void setStoreLogoImage(Bitmap b) {
        // Valid only after onCreateView has inflated the layout; subclasses call it from their own
        // onCreateView after calling super.
        mStoreLogo.setImageBitmap(b);
    }

    /*
     * Private helper methods
     */

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case CONTACT_INFO_TAB_INDEX:
                    mTabContactInfo.setSelected(true);
                    mTabDirections.setSelected(false);
                    break;
                case DIRECTIONS_TAB_INDEX:
                    mTabContactInfo.setSelected(false);
                    mTabDirections.setSelected(true);
                    break;
            }
        }
    };

    private void initViewPager(View view) {
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);
        // Leaves a 10-pixel gap between pages, filled with the divider colour resource.
        mViewPager.setPageMargin(10);
        mViewPager.setPageMarginDrawable(R.color.gray_divider);
        // The listener is not invoked for the initial page 0, so the contact tab is marked
        // selected by hand.
        mTabContactInfo.setSelected(true);
    }

    /*
     * Private helper classes
     */

    private class PagerAdapter extends FragmentPagerAdapter {

        private static final int NUMBER_OF_TABS = 2;

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return NUMBER_OF_TABS;
        }

        @Override
        public Fragment getItem(int i) {
            // FragmentPagerAdapter calls getItem only when the page's fragment is not already held
            // by the child FragmentManager; index 1 gives directions, and every other index,
            // including 0, gives contact info.
            switch (i) {
                case DIRECTIONS_TAB_INDEX:
                   return getDirectionsTabFragment();
                default:
                    return getContactInfoTabFragment();
            }
        }
    }

    /*
     * Abstract methods
     */

    protected abstract int getLayoutResourceId();

    /**
     * Called once per view creation in two-pane mode, and by the pager adapter when it needs the
     * page; the shown implementations build a new instance on each call.
     */
    protected abstract Fragment getContactInfoTabFragment();

    protected abstract Fragment getDirectionsTabFragment();

}
