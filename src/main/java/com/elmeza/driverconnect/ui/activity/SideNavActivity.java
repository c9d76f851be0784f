/*
 * Base for screens with a side navigation menu and one content frame. The layout may or may not
 * contain a DrawerLayout. When it does, an ActionBarDrawerToggle links the drawer to the action
 * bar's home button; when it doesn't, every drawer method becomes a no-op through hasDrawer.
 * Content fragments are swapped in the content frame and pushed on the back stack. A back-stack
 * listener keeps mContentFragment and the side nav selection in step with the shown fragment. Back
 * first closes an open drawer, then pops, and finishes at the last entry.
 */
package com.elmeza.driverconnect.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elmeza.driverconnect.R;
import com.elmeza.driverconnect.ui.fragment.SideNavFragment;
import com.selbetia.toolkit.utils.iM3Logger;

public abstract class SideNavActivity extends BaseActivity {
    private static final String TAG = SideNavActivity.class.getSimpleName();

    /**
     * Null when the inflated layout has no drawer_layout view. hasDrawer tests exactly this, and
     * mDrawerToggle is created only when it is non-null.
     */
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Looked up from the inflated layout, not added by a transaction, so it exists as soon as
     * setContentView returns.
     */
    private SideNavFragment mMenuFragment;
    /**
     * Set only by the back-stack listener, so it stays null until the first back-stack change.
     */
    private Fragment mContentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.responsive_content_frame);

        mMenuFragment = (SideNavFragment) getSupportFragmentManager().findFragmentById(R.id.side_nav_panel);
        this.initDrawer();
        this.getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // After every change, re-reads the fragment in content_frame and passes its tag to
                // the side nav for highlighting. A fragment added without a tag passes null.
                mContentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                getSideNavFragment().updateListSelection(mContentFragment.getTag());
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // syncState runs in onPostCreate, after onCreate has finished and any drawer state has
        // been restored, so the indicator matches the drawer. It is skipped without a drawer.
        if (hasDrawer()) {
            mDrawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes are passed to the toggle so its indicator matches the new
        // configuration.
        if (hasDrawer()) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With a drawer, the toggle consumes the home press to open or close it; any item it does
        // not handle goes to the base class.
        return (hasDrawer() && mDrawerToggle.onOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then pops when more than one entry remains, and
        // otherwise finishes. For example, with a single content fragment on the stack (count 1),
        // back finishes instead of leaving an empty frame.
        if (hasDrawer() && this.isDrawerOpen()) {
            this.closeDrawer();
        } else if (this.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            this.finish();
        }
    }

    private void initDrawer() {
        mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);

        if (mDrawerLayout != null) {
            mDrawerToggle = new ActionBarDrawerToggle(
                    this,                  /* host Activity */
                    mDrawerLayout,         /* DrawerLayout object */
                    R.string.navigation_drawer_open,  /* "open drawer" description */
                    R.string.navigation_drawer_close  /* "close drawer" description */
            ) {

                /** Called when a drawer has settled in a completely open state. */
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);

                    // Rebuilding the menu when the drawer settles lets onPrepareOptionsMenu
                    // reflect the open or closed state.
                    SideNavActivity.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }

                /** Called when a drawer has settled in a completely closed state. */
                @Override
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);

                    SideNavActivity.this.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);

            // The home button is enabled only when a drawer exists, so pressing it always reaches
            // the toggle in onOptionsItemSelected.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }
    }

    protected SideNavFragment getSideNavFragment() {
        return mMenuFragment;
    }

    public Fragment getContentFragment() {
        return mContentFragment;
    }

    /**
     * The BaseActivity variants are routed through the three-argument form with a null tag, so the
     * side nav receives null for these fragments.
     */
    @Override
    protected void setContentFragment(@NonNull Fragment fragment) {
        this.setContentFragment(fragment, null, true);
    }

    @Override
    protected void setContentFragment(@NonNull Fragment fragment, boolean addToBackStack) {
        this.setContentFragment(fragment, null, addToBackStack);
    }

    public void setContentFragment(@NonNull Fragment fragment, String tag, boolean addToBackStack) {
        Fragment existingContentFragment = this.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The comparison is by exact class, so a new instance of the current screen's class is
        // skipped even when its arguments differ. This prevents a duplicate back-stack entry when
        // the current menu item is selected again.
        if (existingContentFragment != null && existingContentFragment.getClass() == fragment.getClass()) {
            iM3Logger.v(TAG, "New content fragment is the same class as current fragment. Skipping setContentFragment...");
        } else {
            FragmentTransaction ftx = this.getSupportFragmentManager().beginTransaction();
            // The tag given here is the one the back-stack listener later passes to the side nav
            // to choose the highlighted item.
            ftx.replace(R.id.content_frame, fragment, tag);
            // Every replacement is pushed, which onBackPressed relies on: the first content
            // fragment sits at count 1, so back finishes rather than popping it.
            ftx.addToBackStack(null);
            ftx.commit();
        }
    }

    public void setContentFragment(@NonNull Fragment fragment, String tag) {
        this.setContentFragment(fragment, tag, true);
    }

    /**
     * Inflates against content_frame without attaching, then adds the view. Layout params
     * therefore come from the frame, and the view is added next to any existing children rather
     * than replacing them.
     */
    protected void setContentLayout(@LayoutRes int layoutId) {
        ViewGroup contentFrame = (ViewGroup) this.findViewById(R.id.content_frame);
        View legacyLayout = this.getLayoutInflater().inflate(layoutId, contentFrame, false);
        contentFrame.addView(legacyLayout);
    }

    public boolean hasDrawer() {
        return mDrawerLayout != null;
    }

    public void openDrawer() {
        if (this.hasDrawer()) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    public void closeDrawer() {
        if (this.hasDrawer()) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * False whenever there is no drawer, so callers need no separate hasDrawer check.
     */
    protected boolean isDrawerOpen() {
        return this.hasDrawer() && mDrawerLayout.isDrawerOpen(Gravity.START);
    }
}
