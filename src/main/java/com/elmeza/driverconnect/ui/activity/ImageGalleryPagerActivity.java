/*
 * Shows vehicle images one per page in a ViewPager, starting at the position chosen in the gallery
 * grid. Each page is an ImageGalleryPageFragment built from one image's URL. The adapter keeps a
 * position-to-fragment map of the pages that currently exist, so the share menu item can find the
 * fragment on screen and call shareImage on it.
 */
package com.elmeza.driverconnect.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.domainobjects.VehicleImage;
import com.elmeza.driverconnect.ui.fragment.ImageGalleryPageFragment;

import java.util.List;

public class ImageGalleryPagerActivity extends BaseActivity
{
    private List<VehicleImage> mVehicleImages;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_gallery_pager_activity);
        setActionBarTitle(getString(R.string.showroom_details_image_gallery));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both extras are set by ImageGalleryActivity.onItemClick; Bundle.getInt yields 0 when
        // "imagePosition" is absent.
        mVehicleImages = getIntent().getExtras().getParcelableArrayList("imageList");
        int position = getIntent().getExtras().getInt("imagePosition");

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(new PagerAdapter());
        mViewPager.setCurrentItem(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.common_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = true;

        switch (item.getItemId())
        {
            case R.id.menu_share:
                // Returns null when no live fragment is recorded for the current position; the
                // null check below covers that case.
                ImageGalleryPageFragment pageFragment = ((PagerAdapter) mViewPager.getAdapter()).getPageFragment(mViewPager.getCurrentItem());

                if (pageFragment != null)
                {
                    ((PagerAdapter) mViewPager.getAdapter()).getPageFragment(mViewPager.getCurrentItem()).shareImage();
                }
                break;
            default:
                // Every other item, including home/up, is handled by the base activity.
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * FragmentStatePagerAdapter creates page fragments on demand and destroys those far from the
     * current page. The map is kept in step through instantiateItem (and getItem) and destroyItem.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter
    {
        // Currently instantiated page fragments, keyed by position
        private SparseArray<ImageGalleryPageFragment> mPageFragments = new SparseArray<>();

        public PagerAdapter()
        {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i)
        {
            ImageGalleryPageFragment fragment = ImageGalleryPageFragment.newInstance(mVehicleImages.get(i).getImageUrl());
            // Records the new fragment under its position so getPageFragment can reach it while
            // the page is alive.
            mPageFragments.append(i, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            ImageGalleryPageFragment fragment = (ImageGalleryPageFragment) super.instantiateItem(container, position);
            // Records every page, including one restored from saved state (which skips getItem),
            // so getPageFragment can reach it while the page is alive.
            mPageFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Drops the entry once the page is destroyed, so the map never hands out a fragment
            // that has been torn down.
            mPageFragments.remove(position);
        }

        public ImageGalleryPageFragment getPageFragment(int position)
        {
            return mPageFragments.get(position);
        }

        @Override
        public int getCount()
        {
            return mVehicleImages.size();
        }
    }
}
